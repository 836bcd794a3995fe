package mobi.evnevik.android.promo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.evnevik.android.cm.util.AppConfig;
import mobi.evnevik.android.cm.util.AppInstallUtil;
import mobi.evnevik.android.cm.util.NetworkUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * {@code UrlBuilder} builds the urls opened by an {@code Intent}; it collects device information
 * as parameters. The url depends on the current language.
 */
public final class UrlBuilder {
    
	/**
	 * Builds the {@code Intent} that opens the "more apps" page.
	 * 
	 * @param context   something to provides environment
	 * @return   the {@code Intent} viewing the built url
	 */
    public static Intent buildMoreIntent(Context context){
    	Uri data;
    	int moreOrFeedback = 1;
		if(currentLanguage(context) == Language.CHINESE){
	    	data = Uri.parse(buildUrl("http://cnmore.promo.example/more_v1_2/cn", buildParams(context, moreOrFeedback)));
		}else {
	    	data = Uri.parse(buildUrl("http://enmore.promo.example/more_v1_2/en", buildParams(context, moreOrFeedback)));
		}
		return new Intent(Intent.ACTION_VIEW, data);
    }
	
    
    private static String buildUrl(String baseUrl, List<NameValuePair> params){
    	StringBuffer buffer = new StringBuffer();
    	buffer.append(baseUrl).append('?');
    	for(int i=0;i<params.size();i++){
    		NameValuePair pair = params.get(i);
    		String value = pair.getValue();
    		if(value == null)
    			value = "";
    		try {
				buffer.append(pair.getName()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
			} catch (UnsupportedEncodingException e) {
				buffer.append(pair.getName()).append('=').append(value).append('&');
				e.printStackTrace();
			}
    	}
    	if(buffer.charAt(buffer.length() - 1) == '&')
    		buffer.deleteCharAt(buffer.length() - 1);
    	return buffer.toString();
    }
    
    
    static List<NameValuePair> buildParams(Context context, int iv){
    	DeviceInfo deviceInfo = new DeviceInfo(context, false, (byte) 0);
    	List<NameValuePair> paramsList = new ArrayList<NameValuePair>(21);
    	paramsList.add(new BasicNameValuePair("name", deviceInfo.getAppLabel()));
    	paramsList.add(new BasicNameValuePair("pname", deviceInfo.getPackageName()));
    	paramsList.add(new BasicNameValuePair("version", deviceInfo.getVersionName()));
    	paramsList.add(new BasicNameValuePair("imei", deviceInfo.getDeviceId()));
    	paramsList.add(new BasicNameValuePair("imsi", deviceInfo.getSubscriberId()));
    	paramsList.add(new BasicNameValuePair("opcode", deviceInfo.getSimOperator()));
    	paramsList.add(new BasicNameValuePair("sms", "0"));
    	paramsList.add(new BasicNameValuePair("lang", deviceInfo.getLocale()));
    	paramsList.add(new BasicNameValuePair("device", deviceInfo.getModel()));
    	paramsList.add(new BasicNameValuePair("resolution", deviceInfo.getResolution()));
    	paramsList.add(new BasicNameValuePair("manufacturer", deviceInfo.getManufacturer()));
    	paramsList.add(new BasicNameValuePair("dpi", String.valueOf(deviceInfo.getDensityDpi())));
    	paramsList.add(new BasicNameValuePair("api_level", String.valueOf(deviceInfo.getSdkInt())));
    	paramsList.add(new BasicNameValuePair("c_id", deviceInfo.getChannel()));
    	paramsList.add(new BasicNameValuePair("sdkid", deviceInfo.getAdSdkId()));
    	paramsList.add(new BasicNameValuePair("app_stat", AppInstallUtil.getAppStat(context)));
    	paramsList.add(new BasicNameValuePair("rom", "0"));
    	paramsList.add(new BasicNameValuePair("i_v", VersionTable.sdkVersions[iv]));
    	paramsList.add(new BasicNameValuePair("bs", deviceInfo.getFallbackResolution()));
    	paramsList.add(new BasicNameValuePair("ctype", NetworkUtil.getNetworkType(context)));
    	return paramsList;
    }
    
    /**
     * Builds the {@code Intent} that opens the feedback page.
     * 
     * @param context	Android context hooking up to the application that importing this SDK.
     * @return	the {@code Intent} viewing the built url
     */
    public static Intent buildFeedbackIntent(Context context){
    	Uri data;
    	int moreOrFeedback = 2;
    	if(currentLanguage(context) == Language.CHINESE){
	    	data = Uri.parse(buildUrl("http://cnfeedback.promo.example/feedback_v1_2/cn", buildParams(context, moreOrFeedback)));
		}else {
	    	data = Uri.parse(buildUrl("http://enfeedback.promo.example/feedback_v1_2/en", buildParams(context, moreOrFeedback)));
		}
		return new Intent(Intent.ACTION_VIEW, data);
    }
    /**
     * Uses the configured language if one is defined, otherwise the current locale.
     * 
     * @param context  
     * @return  {@link Language} value descripting current language
     */
    public static Language currentLanguage(Context context){
    	String savedLang;
    	int resId = AppConfig.getLangResId(context, "EVNEVIK_APP_LANG_DEF");
		if(resId == -1)
			savedLang = "-1";
		else
			savedLang = context.getString(resId); 
		if(savedLang.equals("cn"))
			return Language.CHINESE;
		else if(savedLang.equals("en"))
			return Language.ENGLISH;
		else {
			if(Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE))
				return Language.CHINESE;
			else
				return Language.ENGLISH;
		}
    }
}
