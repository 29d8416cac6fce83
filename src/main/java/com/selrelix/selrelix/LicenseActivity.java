/*
 * Shows a web page in a WebView, with a title chosen from the launching intent. The "flag" extra
 * selects the service clause, the privacy policy, or an arbitrary URL given in the "other_url"
 * extra. A missing or unknown flag falls back to the privacy policy.
 */
package com.selrelix.selrelix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selrelix.selrelix.tools.StatusController;

public class LicenseActivity extends Activity {
    /**
     * Values for the type_flag_key extra; callers pass them together with the extra names
     * type_flag_key and type_other_url_key.
     */
    public static final int type_flag_val_service_clause =0 ;
    public static final int type_flag_val_private_clause =1 ;
    public static final int type_flag_val_other_web =2 ;
    public static final String type_flag_key ="flag" ;
    public static final String type_other_url_key ="other_url" ;




    WebView mWebView ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusController.translucentStatusBar(this) ;
        setContentView(R.layout.activity_license);
        StatusController.setStatusHeight(this);
        StatusController.changeStatusTextColor(this,true) ;

        initView() ;

    }

    private void initView(){
        Intent intent = getIntent() ;
        // The empty defaults are overwritten by every switch branch.
        String loadUrl = "" ;
        String titleText = "" ;
        // A missing extra gives the private clause. An intent with flag 5 also reaches the default
        // branch and loads the privacy policy.
        int type = intent.getIntExtra(type_flag_key,type_flag_val_private_clause) ;
        System.out.println("debug type 值为："+type);
        switch (type){
            case type_flag_val_service_clause :

                loadUrl = getString(R.string.service_clause_url)  ;
                titleText = getString(R.string.homeP_settingP_userAgreement) ;
                break;
            case type_flag_val_private_clause :
            default:

                loadUrl = getString(R.string.private_clause_url) ;
                titleText = getString(R.string.homeP_settingP_privacyPolicy) ;
                break;
            case type_flag_val_other_web :
                // The title stays empty for other pages; getStringExtra returns null when the
                // caller did not set this extra.
                loadUrl = intent.getStringExtra(type_other_url_key) ;
                titleText = "" ;
                break;

        }
        ((TextView)findViewById(R.id.titleTV)).setText(titleText);
        findViewById(R.id.toBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        System.out.println("debug url 值为："+loadUrl);
        mWebView = findViewById(R.id.webView) ;
        // Setting a WebViewClient keeps link navigation inside this WebView instead of passing it
        // to another app.
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        mWebView.loadUrl(loadUrl);
    }


}
