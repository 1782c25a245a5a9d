package c.l.e.home.activity.torch;
public class MainActivity extends android.app.Activity {}
