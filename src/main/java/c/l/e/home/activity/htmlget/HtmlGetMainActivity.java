package c.l.e.home.activity.htmlget;
public class HtmlGetMainActivity extends android.app.Activity {}
