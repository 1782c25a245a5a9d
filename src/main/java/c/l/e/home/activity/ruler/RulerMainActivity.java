package c.l.e.home.activity.ruler;
public class RulerMainActivity extends android.app.Activity {}
