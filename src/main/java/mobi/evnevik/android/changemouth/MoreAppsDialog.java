/*
 * Shows a dialog with eight app buttons plus exit and cancel, all handled by this one listener.
 * onCreate inflates the layout, registers every button, and decides from the default locale's
 * language whether Chinese applies, choosing the store logo from that. onClick then uses the same
 * flag to pick between two store pages per button, and it starts a view intent through the static
 * ChangeMouthActivity.current. Exit also finishes that activity.
 */
package mobi.evnevik.android.changemouth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

public final class MoreAppsDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * Set once in onCreate from the storeLogo view.
	 */
	private ImageView logoView;
	/**
	 * A boxed Boolean that is assigned only in onCreate. onClick unboxes it, so clicks are only
	 * handled correctly after onCreate has run.
	 */
	private Boolean isChinese;
	/**
	 * The dialog's look comes from the MoreAppsDialog style resource. The layout is not set until
	 * onCreate.
	 */
	public MoreAppsDialog(Context context) {
		super(context, R.style.MoreAppsDialog);		
	}

	@Override
	public final void onClick(View view) {
		 // Dispatches on the clicked view's id, since this one listener is registered on all ten
		 // buttons.
		 switch (view.getId()) {
		case R.id.btnMoreApp5:    
			 // Each app button carries two targets, one for Chinese and one for every other
			 // language.
			 if(isChinese){
			      Intent intent5 = new Intent();
			      intent5.setData(Uri.parse("http://cn.appstore.example/soft/detail/57"));
			      intent5.setAction(Intent.ACTION_VIEW);
			      // Starts the activity from the static ChangeMouthActivity.current rather than
			      // from the dialog's own context, so that field must hold a live activity when a
			      // button is clicked.
			      ChangeMouthActivity.current.startActivity(intent5);
			 }else {
			      Intent intent5 = new Intent();
			      intent5.setData(Uri.parse("http://en.appstore.example/soft/detail/18"));
			      intent5.setAction(Intent.ACTION_VIEW);
			      ChangeMouthActivity.current.startActivity(intent5);
			 }
			 break;
		case R.id.btnMoreApp1:
			if(isChinese){
		    	Intent intent1 = new Intent();
		         intent1.setData(Uri.parse("http://cn.appstore.example/soft/detail/15"));
		         intent1.setAction(Intent.ACTION_VIEW); 
		         ChangeMouthActivity.current.startActivity(intent1); 
			}else {
				 Intent intent1 = new Intent();
		         intent1.setData(Uri.parse("http://en.appstore.example/soft/detail/15"));
		         intent1.setAction(Intent.ACTION_VIEW); 
		         ChangeMouthActivity.current.startActivity(intent1); 
			}
			break;
		case R.id.btnMoreApp2:
			if(isChinese){
				Intent intent2 = new Intent();
		         intent2.setData(Uri.parse("http://cn.appstore.example/soft/detail/45"));
		         intent2.setAction(Intent.ACTION_VIEW); 
		         ChangeMouthActivity.current.startActivity(intent2);
			}else {
				Intent intent2 = new Intent();
		         intent2.setData(Uri.parse("http://en.appstore.example/soft/detail/20"));
		         intent2.setAction(Intent.ACTION_VIEW); 
		         ChangeMouthActivity.current.startActivity(intent2);
			}
			break;
		case R.id.btnMoreApp3:
			if(isChinese){
				Intent intent3 = new Intent();
		         intent3.setData(Uri.parse("http://cn.appstore.example/soft/detail/110"));
		         intent3.setAction(Intent.ACTION_VIEW); 
		         ChangeMouthActivity.current.startActivity(intent3);
			}else {
				Intent intent3 = new Intent();
		         intent3.setData(Uri.parse("http://en.appstore.example/soft/detail/110"));
		         intent3.setAction(Intent.ACTION_VIEW); 
		         ChangeMouthActivity.current.startActivity(intent3);
			}
			break;
		case R.id.btnMoreApp4:
			if(isChinese){
				Intent intent4 = new Intent();
		         intent4.setData(Uri.parse("http://cn.appstore.example/soft/detail/119"));
		         intent4.setAction(Intent.ACTION_VIEW); 
		         ChangeMouthActivity.current.startActivity(intent4);
			}else {
				Intent intent4 = new Intent();
		         intent4.setData(Uri.parse("http://en.appstore.example/soft/detail/114"));
		         intent4.setAction(Intent.ACTION_VIEW); 
		         ChangeMouthActivity.current.startActivity(intent4);
			}
			break;
		case R.id.btnMoreApp6:
			if(isChinese){
				Intent intent6 = new Intent();
		         intent6.setData(Uri.parse("http://cn.appstore.example/soft/detail/27"));
		         intent6.setAction(Intent.ACTION_VIEW); 
		         ChangeMouthActivity.current.startActivity(intent6);
			}else {
				Intent intent6 = new Intent();
		         intent6.setData(Uri.parse("http://en.appstore.example/soft/detail/16"));
		         intent6.setAction(Intent.ACTION_VIEW); 
		         ChangeMouthActivity.current.startActivity(intent6);
			}
			break;
		case R.id.btnMoreApp7:
			if(isChinese){
				Intent intent7 = new Intent();
		         intent7.setData(Uri.parse("http://cn.appstore.example/soft/detail/56"));
		         intent7.setAction(Intent.ACTION_VIEW); 
		         ChangeMouthActivity.current.startActivity(intent7);
			}else {
				 Intent intent7 = new Intent();
			      intent7.setData(Uri.parse("http://en.appstore.example/soft/detail/19"));
			      intent7.setAction(Intent.ACTION_VIEW);
			      ChangeMouthActivity.current.startActivity(intent7);
			}
			break;
		case R.id.btnMoreApp8:
			if(isChinese){
				Intent intent8 = new Intent();
		         intent8.setData(Uri.parse("http://cn.appstore.example/soft/detail/132"));
		         intent8.setAction(Intent.ACTION_VIEW); 
		         ChangeMouthActivity.current.startActivity(intent8);
			}else {
				Intent intent8 = new Intent();
		         intent8.setData(Uri.parse("http://en.appstore.example/soft/detail/118"));
		         intent8.setAction(Intent.ACTION_VIEW); 
		         ChangeMouthActivity.current.startActivity(intent8);
			}
			break;
		// Dismisses before finishing the host activity so that the dialog's window is gone before
		// the activity that owns it ends.
		case R.id.btn_exit:
			 dismiss();
			 ChangeMouthActivity.current.finish();
		     break;
             // Cancel only closes the dialog and leaves the host activity running.
             case R.id.btn_cancel:
				dismiss();
				break;
		 // Any id not registered in onCreate is ignored.
		 default:
			 break;
		 }
		
	}
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set first. Otherwise the findViewById calls below find nothing.
		setContentView(R.layout.more_apps_dialog_v1);
		
		// One variable is reused because each view is needed only long enough to attach this
		// listener.
		View dialogView;
		dialogView = findViewById(R.id.btnMoreApp5);
		dialogView.setOnClickListener(this);
		
		dialogView = findViewById(R.id.btnMoreApp1);
		dialogView.setOnClickListener(this);
		
		dialogView = findViewById(R.id.btnMoreApp2);
		dialogView.setOnClickListener(this);
		
		dialogView = findViewById(R.id.btnMoreApp3);
		dialogView.setOnClickListener(this);
		
		dialogView = findViewById(R.id.btnMoreApp4);
		dialogView.setOnClickListener(this);
		
		dialogView = findViewById(R.id.btnMoreApp6);
		dialogView.setOnClickListener(this);
		
		dialogView = findViewById(R.id.btnMoreApp7);
		dialogView.setOnClickListener(this);
		
		dialogView = findViewById(R.id.btnMoreApp8);
		dialogView.setOnClickListener(this);
		
		dialogView = findViewById(R.id.btn_cancel);
		dialogView.setOnClickListener(this);
		
		dialogView = findViewById(R.id.btn_exit);
		dialogView.setOnClickListener(this);
		
		// The logo follows the same language decision as the button targets.
		this.logoView = (ImageView) findViewById(R.id.storeLogo);
		// getLanguage gives only the language code, so zh_CN and zh_TW both count as Chinese here.
		// UrlBuilder.currentLanguage, by contrast, accepts only the exact simplified Chinese
		// locale.
		String currentLanguage = Locale.getDefault().getLanguage();
		isChinese = currentLanguage.equals("zh");
		if(isChinese){
			logoView.setImageResource(R.drawable.store_logo);
		}else {
			logoView.setImageResource(R.drawable.store_english_logo);
		}
	}

}
