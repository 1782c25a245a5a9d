package c.l.e.home.activity.weather;
public class MainActivity extends android.app.Activity {}
