/*
 * Fills one AdInfo from a SAX parse of flat ad elements. startElement clears the shared text
 * buffer and raises the flag for a known element name, characters routes the text to the AdInfo
 * field whose flag is up, and endElement lowers that flag. Names are matched on localName, which
 * SAX fills in only when namespace processing is on. Text inside elements with any other name is
 * dropped. Nothing resets the AdInfo, so a handler serves one document, read afterwards through
 * getAdInfo.
 */
package mobi.evnevik.android.cm.ad;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Simple XML handler for promotion ad, collecting the element texts
 * into an {@link AdInfo}.
 */

public final class AdXmlHandler extends DefaultHandler {
	
	/**
	 * If known elements nest, two flags can be up at once, and characters then writes only to the
	 * first match in its chain, with r_stat checked before adid.
	 */
	private boolean inResultStatus = false;
	private boolean inRequestId = false;

	private boolean inText = false;
	private boolean inUrl = false;
	
	private boolean inAdId = false;
	private boolean inAppName = false;
	private boolean inPackageName = false;
	
	private boolean inBar = false;
	private boolean inSubmitButton = false;
	private boolean inCancelButton = false;
	
	private boolean inOpenMode = false;
	private boolean inAdRequestDate = false;
	
	private AdInfo adInfo;
	
	/**
	 * The text of the element opened last, gathered across characters() calls.
	 */
	private StringBuffer elementText = new StringBuffer();
	
	public AdXmlHandler() {
		super();
		// Created once per handler, so a second parse overwrites the same fields and extends the
		// url.
		this.adInfo = new AdInfo();
	}
	
	public AdInfo getAdInfo() {
		return this.adInfo;
	}

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one text node across several calls, so each setter is given the element's
        // text gathered so far, and url, which appends, only the new chunk.
        String characters = elementText.append(ch, start, length).toString();

        // For the text "Hello" delivered as "Hel" then "lo", setText receives "Hel" and then
        // "Hello", and the last call wins. url instead has "Hel" and then "lo" appended.
        if (inResultStatus) {
			adInfo.setResultStatus(characters);
        } else if (inAdId) {
			adInfo.setAdId(characters);
        } else if (inRequestId) {
			adInfo.setRequestId(characters);
        } else if (inText) {
			adInfo.setText(characters);
        } else if (inUrl) {
			adInfo.appendUrl(new String(ch, start, length));
        } else if (inAppName) {
			adInfo.setAppName(characters);
        } else if (inPackageName) {
			adInfo.setPackageName(characters);
        } else if (inBar) {
			adInfo.setBar(characters);
        } else if (inSubmitButton) {
			adInfo.setSubmitButton(characters);
        } else if (inCancelButton) {
			adInfo.setCancelButton(characters);
        } else if (inOpenMode) {
			adInfo.setOpenMode(characters);
        } else if (inAdRequestDate) {
			adInfo.setAdRequestDate(characters);
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) {
        // Only the flag is lowered. Text that arrives while every flag is down, such as whitespace
        // between elements, is still added to the buffer but goes to no field.
        if (localName.equals("r_stat")) {
            inResultStatus = false;
        } else if (localName.equals("adid")) {
            inAdId = false;
        } else if (localName.equals("r_id")) {
            inRequestId = false;
        } else if (localName.equals("txt")) {
            inText = false;
        } else if (localName.equals("url")) {
            inUrl = false;
        } else if (localName.equals("app")) {
            inAppName = false;
        } else if (localName.equals("pkg")) {
            inPackageName = false;
        } else if (localName.equals("bar")) {
            inBar = false;
        } else if (localName.equals("submitbtn")) {
            inSubmitButton = false;
        } else if (localName.equals("cancelbtn")) {
            inCancelButton = false;
        } else if (localName.equals("open_mode")) {
            inOpenMode = false;
        } else if (localName.equals("ad_req_dt")) {
            inAdRequestDate = false;
        }
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // The buffer is cleared on every opening tag, known or not, so one element's text cannot
        // leak into the next. Text gathered before a nested child is left out of later setter
        // calls.
        elementText.setLength(0);
        if (localName.equals("r_stat")) {
            inResultStatus = true;
        } else if (localName.equals("adid")) {
            inAdId = true;
        } else if (localName.equals("r_id")) {
            inRequestId = true;
        } else if (localName.equals("txt")) {
            inText = true;
        } else if (localName.equals("url")) {
            inUrl = true;
        } else if (localName.equals("app")) {
            inAppName = true;
        } else if (localName.equals("pkg")) {
            inPackageName = true;
        } else if (localName.equals("bar")) {
            inBar = true;
        } else if (localName.equals("submitbtn")) {
            inSubmitButton = true;
        } else if (localName.equals("cancelbtn")) {
            inCancelButton = true;
        } else if (localName.equals("open_mode")) {
            inOpenMode = true;
        } else if (localName.equals("ad_req_dt")) {
            inAdRequestDate = true;
        }
    }

}
