package c.l.e.home.activity.randomnumber;
public class RandomNumberMainActivity extends android.app.Activity {}
