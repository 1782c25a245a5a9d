package c.l.e.home.activity.qrcodevisitacard;
public class QRCodeVisitingCardMainActivity extends android.app.Activity {}
