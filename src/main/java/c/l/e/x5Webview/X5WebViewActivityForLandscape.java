package c.l.e.x5Webview;

/**
 * 横屏游戏页（方向在 AndroidManifest.xml 中固定）
 */
public class X5WebViewActivityForLandscape extends X5WebViewActivity {
}
