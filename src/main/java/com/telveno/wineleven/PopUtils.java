/*
 * Builds a centered popup holding a WebView with back and exit buttons, and scales its artwork to
 * the screen width. The constructor reads the screen size, then derives one scale factor from the
 * ratio of screen width to the background drawable's width. It then turns the popup's dp size into
 * pixels multiplied by that factor. showWebView uses the same factor for every drawable and
 * margin, creates the PopupWindow, and keeps it in mPop, which the button listeners read later.
 * The context must be an Activity, because both init and showWebView cast it to one.
 */
package com.telveno.wineleven;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.http.SslError;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.telveno.wineleven.mi.R;

@SuppressLint("NewApi")
public class PopUtils {
	/**
	 * Must be an Activity; it is cast to one to read display metrics and to find the decor view
	 * the popup anchors to.
	 */
	private Context mContext = null;
	/**
	 * The popup from the most recent showWebView call; each call replaces it, and the back and
	 * exit listeners always act on whichever popup is stored here.
	 */
	private PopupWindow mPop = null;

	/************************************** Size ****************************************/
	//屏幕宽高
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	//原背景图片大小（单位dp）
	private final static int POP_BKG_WIDTH_DEFAULT  = 604;
	private final static int POP_BKG_HEIGHT_DEFAULT = 874;
	//背景图片的播放比例
	private float mBitmapScale = 0f;
	//窗口大小
	private int mPopBkgWidth = 0;
	/**
	 * Size of the popup in dp, before density and bitmap scaling.
	 */
	private int mPopBkgHeight = 0;
	//在当前屏幕窗口大小
	private int mPopScreenWidth = 0;
	/**
	 * Final popup size in pixels, used as the PopupWindow width and height.
	 */
	private int mPopScreenHeight = 0;
	
	
	
	
	/************************************** Init ****************************************/
	public PopUtils(Context context) {
		mContext = context;
		init();
	}
	/**
	 * Order matters: the scale must be known before initPopViewSize runs, because that method
	 * multiplies by mBitmapScale, and a zero scale would give a zero-size popup.
	 */
	private void init(){
		//【获取分辨率】
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth  = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		Log.e("--","("+mScreenWidth+","+mScreenHeight+")");
		
		//【初始化图片比例】
		initBitmapScale();
		
		//【初始化窗口大小】
		initPopViewSize(0, 0);
	}
	
	
	/************************************** Size ****************************************/
	private void initBitmapScale(){
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.le_back_panel1);
		Bitmap bitmap = drawableToBitmap(drawable);
		int bmpWidth = bitmap.getWidth();

		// The scale is computed only once, while it is still unset. For example, a 1080 px wide
		// screen and a 540 px wide background bitmap give a scale of 2.0.
		if(mBitmapScale<=0){
			mBitmapScale = (float)mScreenWidth / bmpWidth;
			Log.e("initBitmapScale","initBitmapScale---scale--:"+mBitmapScale);
		}
	}
	/**
	 * Rasterizes a drawable resource and scales both axes by mBitmapScale, so the aspect ratio is
	 * kept; at scale 2.0 a 100x40 bitmap becomes 200x80.
	 */
	private Drawable formatDrawable(int id){

		Drawable oldDrawable = mContext.getResources().getDrawable(id);
		Bitmap bitmap = drawableToBitmap(oldDrawable);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		// Computes the scale lazily in case it was never set, so images are not scaled by zero.
		if(mBitmapScale<=0){
			initBitmapScale();
		}

		Matrix matrix = new Matrix();
		matrix.postScale(mBitmapScale, mBitmapScale);

		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
		return new BitmapDrawable(mContext.getResources(),newbm);
	}
	/**
	 * Draws the drawable into a new bitmap at its intrinsic size; this relies on that size being
	 * positive, because Bitmap.createBitmap rejects zero or negative dimensions.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable){
		int width  = drawable.getIntrinsicWidth();   // 取drawable的长宽
		int height = drawable.getIntrinsicHeight();
		// Non-opaque drawables get an alpha channel (ARGB_8888); opaque ones use RGB_565, which
		// takes half the memory per pixel.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);   // 建立对应bitmap
		Canvas canvas = new Canvas(bitmap);         // 建立对应bitmap的画布
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);      // 把drawable内容画到画布中
		return bitmap;
	}
	
	//将dp转换为px，因为界面上写的是dp，而代码中需要px
	private int Dp2Px(float dp){
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel; 20 dp at density 2.75 is 55.0
		// px, and 21 dp gives 57.75, which becomes 58.
		return (int)(dp*scale+0.5f);
	}

	/**
	 * 初始化窗口大小
	 * @param popWidth
	 * @param popHeight
	 */
	public void initPopViewSize(int popWidth,int popHeight){
		//若没有指定，则为默认大小
		if(popWidth==0 || popHeight==0){
			// If either dimension is zero, both fall back to the defaults; a partly specified size
			// is ignored.
			mPopBkgWidth  = POP_BKG_WIDTH_DEFAULT;
			mPopBkgHeight = POP_BKG_HEIGHT_DEFAULT;
		}
		else{
			mPopBkgWidth  = popWidth;
			mPopBkgHeight = popHeight;
		}
		//屏幕根据图像比例变换后的宽高
		mPopScreenWidth  = (int)(mBitmapScale*Dp2Px(mPopBkgWidth));
		// For example, 604 dp at density 2.0 is 1208 px, and times a scale of 0.9 that gives 1087
		// px. A new size only affects popups created afterwards.
		mPopScreenHeight = (int)(mBitmapScale*Dp2Px(mPopBkgHeight));
	}
	

	
	/************************************** WebView ****************************************/
	public void showWebView(String url){
		// The layout is inflated with no parent, so the FILL_PARENT params set below replace the
		// root's layout attributes.
		View view = LayoutInflater.from(mContext).inflate(R.layout.le_webview1, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		
		WebView webView = view.findViewById(R.id.web1_webview);
		ImageButton btBack = view.findViewById(R.id.web1_back);
		ImageButton btExit = view.findViewById(R.id.web1_exit);
		
		RelativeLayout.LayoutParams pramsPop = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		view.setBackground(formatDrawable(R.drawable.le_web_bkg1));
		view.setLayoutParams(pramsPop);//设置退出界面背景图片
		
		//【Back Button】
		StateListDrawable bg1 = new StateListDrawable();
		// StateListDrawable uses the first entry whose states match, so the pressed and selected
		// images must come before the fallback entry.
		bg1.addState(new int[] { 
				android.R.attr.state_pressed
		}, formatDrawable(R.drawable.le_back_bt1_2t));
		bg1.addState(new int[] { 
				android.R.attr.state_selected
		}, formatDrawable(R.drawable.le_back_bt1_2t));
		bg1.addState(new int[] { 
				-android.R.attr.state_pressed, 
				-android.R.attr.state_selected - android.R.attr.state_focused
		}, formatDrawable(R.drawable.le_back_bt1_1t));
		btBack.setBackground(bg1);
		
		//【Exit Button】
		StateListDrawable bg2 = new StateListDrawable();
		// Same three-entry layout as the back button, with the exit images.
		bg2.addState(new int[] { 
				android.R.attr.state_pressed
		}, formatDrawable(R.drawable.le_exit_bt1_2t));
		bg2.addState(new int[] { 
				android.R.attr.state_selected
		}, formatDrawable(R.drawable.le_exit_bt1_2t));
		bg2.addState(new int[] { 
				-android.R.attr.state_pressed, 
				-android.R.attr.state_selected - android.R.attr.state_focused
		}, formatDrawable(R.drawable.le_exit_bt1_1t));
		btExit.setBackground(bg2);
		
		//【点击监听】
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The WebView is looked up in the popup that is showing now rather than captured
				// from this call, so the button works on the current popup. It goes back in
				// history while it can, and otherwise closes the popup.
				if(mPop!=null && mPop.isShowing()){
					View contentView = mPop.getContentView();
					WebView webView = contentView.findViewById(R.id.web1_webview);
					if(webView.canGoBack()){
						webView.goBack();
					}
					else{
						mPop.dismiss();//关闭窗口
					}
				}
		}});
		
		btExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exit button always closes the popup, whatever the browsing history.
				if(mPop!=null && mPop.isShowing()){
					mPop.dismiss();//关闭窗口
				}
		}});
		
		RelativeLayout.LayoutParams pramsWeb = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Margins in dp are scaled like the background, so the web area stays inside the frame
		// art; a 92 dp top margin at density 2.0 and scale 0.9 becomes 165 px.
		pramsWeb.setMargins((int)(mBitmapScale*Dp2Px(20)), (int)(mBitmapScale*Dp2Px(92)), 
				(int)(mBitmapScale*Dp2Px(20)), (int)(mBitmapScale*Dp2Px(20)));
		webView.setLayoutParams(pramsWeb);
		
	    WebSettings webSettings = webView.getSettings();
		//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		webSettings.setJavaScriptEnabled(true);
		//开启DomStorage缓存
		webSettings.setDomStorageEnabled(true);
	    
		//设置是否允许WebView使用File协议
		webSettings.setAllowFileAccess(true);
	    // 将图片调整到适合WebView的大小
		webSettings.setLoadWithOverviewMode(true);	
	    //缩放操作
		webSettings.setSupportZoom(true);  
	    webSettings.setLightTouchEnabled(true);
	    webView.setHapticFeedbackEnabled(true);
	    //不使用缓存:
	    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    //滚动条风格
	    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	    //设置关于布局
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//解析可能出現的页面上字很小的问题   
		
		// Returning true after loading the URL keeps every link inside this WebView instead of
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override // 重写此方法可以让webView处理http://的请求
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true; 
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
			
		});		
		// Loading starts before the popup is shown, so the page may already be fetching when the
		// window appears.
		webView.loadUrl(url);
		
		// Being focusable lets the popup take key and keyboard input for the WebView; ADJUST_PAN
		// shifts the window instead of resizing it when the keyboard opens.
		mPop = new PopupWindow(view,mPopScreenWidth,mPopScreenHeight);
		mPop.setFocusable(true);	
		mPop.setOutsideTouchable(false);
		mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
		mPop.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	

}
