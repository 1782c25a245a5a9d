package c.l.e.home.activity.radix;
public class RadixMainActivity extends android.app.Activity {}
