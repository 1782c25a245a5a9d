package c.l.e.x5Webview;

/**
 * 竖屏游戏页（方向在 AndroidManifest.xml 中固定）
 */
public class X5WebViewActivityForPortrait extends X5WebViewActivity {
}
