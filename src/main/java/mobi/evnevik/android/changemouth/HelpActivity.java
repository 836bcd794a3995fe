/*
 * Shows a help screen while the SetHelp flag is true (its default), and otherwise forwards
 * straight to the main screen. When the help screen is shown, its background follows the
 * Chinese-or-not locale check. Both the continue button and the back key start ChangeMouthActivity
 * and finish this activity, so it does not stay on the back stack.
 */
package mobi.evnevik.android.changemouth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.Locale;

public class HelpActivity extends Activity {
	private ImageButton continueButton;
	private RelativeLayout layout;
	private SharedPreferences preferences;
	private DisplayMetrics metrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		preferences = getSharedPreferences(
				"mobi.evnevik.android.changemouth_preferences",
				Context.MODE_PRIVATE);
		// When SetHelp is false, the views are never looked up and the activity finishes inside
		// onCreate.
		if (preferences.getBoolean("SetHelp", true)) {
			continueButton = (ImageButton) findViewById(R.id.help_start_button);
			layout = (RelativeLayout) findViewById(R.id.help_view);
			metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			Boolean isChinese = Locale.getDefault().getLanguage()
					.equals("zh");

			if (isChinese) {
				layout.setBackgroundResource(R.drawable.help);
			} else {
				layout.setBackgroundResource(R.drawable.help_en);
			}
			continueButton.setOnClickListener(new HelpContinueListener(this));
		} else {
			startActivity(new Intent(HelpActivity.this,
					ChangeMouthActivity.class));
			HelpActivity.this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Back moves forward to the main screen instead of leaving the app. Repeats from a held
		// key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			startActivity(new Intent(HelpActivity.this
					.getApplicationContext(), ChangeMouthActivity.class));
			HelpActivity.this.finish();	 		 
    		 handled = true;
    	 } else {
    		 handled = super.onKeyDown(keyCode, event);
    	 }
    	 return handled;    	 
    }

}
