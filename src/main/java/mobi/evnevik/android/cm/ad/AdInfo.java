/*
 * Holds the fields of one ad as plain strings, each filled by its own setter and read back by its
 * getter. The url is the exception: it accumulates in a buffer through appendUrl, so AdXmlHandler
 * can feed it text piece by piece, and getUrl returns everything appended so far. toString prints
 * every field as a key=value line.
 */
package mobi.evnevik.android.cm.ad;

/**
 * Promotional ad entry, corresponding to one ad item retrieved from
 * the ad server.
 *
 */
public final class AdInfo {

	private String adId;
	private String appName;
	private String packageName;
	
	private String bar;
	private String text;
	private StringBuffer url;
	
	private String submitButton;
	private String cancelButton;
	
	private String openMode;
	
	private String requestId;
	private String resultStatus;
	
	private String adRequestDate;

	/**
	 * Default constructor.
	 */
	public AdInfo() {
		// Created here so that getUrl works before anything is appended: an ad with no url yields
		// an empty string, not null, and the buffer is never replaced.
		this.url = new StringBuffer();
	}
	
	public String getResultStatus() {
		return this.resultStatus;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getRequestId() {
		return this.requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return this.url.toString();
	}

	public void appendUrl(String urlStringPart) {
		this.url.append(urlStringPart);
	}

	public String getBar() {
		return this.bar;
	}

	public void setBar(String bar) {
		this.bar = bar;
	}

	public String getSubmitButton() {
		return this.submitButton;
	}

	public void setSubmitButton(String submitButton) {
		this.submitButton = submitButton;
	}

	public String getCancelButton() {
		return this.cancelButton;
	}

	public void setCancelButton(String cancelButton) {
		this.cancelButton = cancelButton;
	}

	public String getOpenMode() {
		return this.openMode;
	}

	public void setOpenMode(String openMode) {
		this.openMode = openMode;
	}

	public String getAdRequestDate() {
		return this.adRequestDate;
	}

	public void setAdRequestDate(String adRequestDate) {
		this.adRequestDate = adRequestDate;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public String getAdId() {
		return this.adId;
	}
	
	public void setAdId(String adId) {
		this.adId = adId;
	}
	
	@Override
	public String toString() {
		StringBuffer toStringBuffer = new StringBuffer();
		
		// Any field other than url that was never set prints as the text null, because
		// StringBuffer.append renders a null String that way. Every line ends with a newline,
		// including the last.
		toStringBuffer.append("adid=").append(adId).append('\n')
				.append("app=").append(appName).append('\n')
				.append("pkg=").append(packageName).append('\n')
				.append("bar=").append(bar).append('\n')
				.append("txt=").append(text).append('\n')
				.append("submitbtn=").append(submitButton).append('\n')
				.append("cancelbtn=").append(cancelButton).append('\n')
					.append("url=").append(url.toString()).append('\n')
					.append("openmode=").append(openMode).append('\n')
					.append("rid=").append(requestId).append('\n')
					.append("rstat=").append(resultStatus).append('\n')
					.append("ad_req_dt=").append(adRequestDate).append('\n');
		
		return toStringBuffer.toString();
	}
	
}
