package c.l.e.home.activity.chooseproblem;
public class ChooseProblemMainActivity extends android.app.Activity {}
