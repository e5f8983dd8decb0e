/*
 * Fetches a VAST ad tag over HTTP, parses the XML reply and reports either a filled VastAd or an
 * error code to a VastRequestListener. Each response arrives through onPostExecute, which parses
 * the body and headers and then checks for a VASTAdTagURI. If one is present, the wrapper's
 * impressions, errors, trackers and extensions are merged into the shared VastAd and the next URL
 * is requested. Otherwise setAll reads the inline ad and reports success. One VastAd, one
 * PlacementInfo and one depth counter live for the whole chain, so data gathered from every hop
 * ends up in the single ad that is delivered.
 */
package com.nordelin.ads.vast;

import com.nordelin.ads.AdRequestTask;
import com.nordelin.ads.ErrorCode;
import com.nordelin.ads.PlacementInfo;
import com.nordelin.common.AsyncTasks;
import com.nordelin.common.Log;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handles Vast ad requests. Allows specification of a listener which is notified of the status of
 * the request.
 */
public class VastRequest implements AdRequestTask.AdRequestTaskListener {
    /**
     * Response header names read by parseHeader. Lookups use Map.containsKey, so the header map
     * must carry exactly these spellings for a value to be picked up.
     */
    public static final String RESPONSE_HEADER_SOUND_ENABLED = "X-AdVideo-Soundenabled";
    public static final String RESPONSE_HEADER_SKIPOFFSET = "X-AdVideo-Skipoffset";
    public static final String RESPONSE_HEADER_ERROR_URL = "X-Errorurl";
    public static final String RESPONSE_HEADER_REFRESH_TIME = "X-Refreshtime";
    // The VAST wrapper limit: a chain of more wrappers than this fails with NO_AD.
    private static final int MAX_WRAPPER_DEPTH = 5;

    /**
     * Listener interface for callbacks for the Vast Ad API.
     */
    public interface VastRequestListener {
        /**
         * Called before every HTTP request, including each wrapper hop. The URL it returns is the
         * one actually fetched, so the listener can rewrite or decorate every tag URL.
         */
        URL buildVastAdTagUrl(URL vastAdTagUrl);

        /**
         * Called at most once per load, after the inline ad and all merged wrapper data have been
         * parsed.
         */
        void vastAdDidLoaded(PlacementInfo placementInfo, VastAd vastAd);

        /**
         * Receives NO_AD when the reply has no Ad element or the wrapper limit is exceeded, and
         * SERVER_ERROR for a missing body or headers, an XML parse failure or any exception while
         * reading required elements.
         */
        void failedToLoadVastAd(ErrorCode errorCode);
    }

    /**
     * Always the most recently started task, because each wrapper hop replaces it, so cancel()
     * reaches the request currently in flight.
     */
    private AdRequestTask mRequest;
    private VastRequestListener mListener;
    private PlacementInfo mPlacementInfo;
    private VastAd mVastAd;
    /**
     * Counts wrapper hops taken so far. It is incremented in loadWrapperAdIfNeeded and never reset
     * within this object.
     */
    private int mWrapperDepth;

    /**
     * Both result objects are created once here and then filled in across every response of the
     * chain.
     */
    public VastRequest(VastRequestListener listener) {
        mListener = listener;
        mPlacementInfo = new PlacementInfo();
        mVastAd = new VastAd();
    }

    public VastAd getVastAd() {
        return mVastAd;
    }

    public void load(URL url) {
        requestHandler(url);
    }

    public void cancel() {
        if (mRequest != null) {
            mRequest.cancel(true);
        }
    }

    private void requestHandler(URL url) {
        mRequest = new AdRequestTask(this);
        // The listener's rewritten URL, not the raw one, is handed to the executor.
        AsyncTasks.safeExecuteOnExecutor(mRequest, mListener.buildVastAdTagUrl(url));
    }

    private void loadWrapperAdIfNeeded(Document vast) throws MalformedURLException {
        // getElementsByTagName searches the whole document, so a VASTAdTagURI anywhere marks the
        // reply as a wrapper. Only the first match is followed.
        NodeList vastAdTagURINodeList = vast.getElementsByTagName("VASTAdTagURI");
        if (vastAdTagURINodeList.getLength() > 0) {
            // Worked example: the first wrapper raises the counter to 1 and the fifth to 5, and
            // both are followed. The sixth raises it to 6, which is greater than 5, so loading
            // stops there.
            if (++mWrapperDepth > MAX_WRAPPER_DEPTH) {
                mListener.failedToLoadVastAd(ErrorCode.NO_AD);
                return;
            }
            // Wrapper tracking data is merged now because the inline reply will not repeat it.
            // setAll later appends the inline data to the same lists. A malformed Impression URL
            // throws out of here and becomes SERVER_ERROR in onPostExecute.
            setImpressions(vast);
            setErrors(vast);
            setTrackers(vast);
            setExtensions(vast);
            // A malformed wrapper URL throws MalformedURLException, which onPostExecute turns into
            // SERVER_ERROR.
            requestHandler(new URL(vastAdTagURINodeList.item(0).getTextContent()));
        } else {
            setAll(vast);
        }
    }

    private void setImpressions(Document vast) throws MalformedURLException {
        NodeList impressionNodeList = vast.getElementsByTagName("Impression");
        for (int i=0; i < impressionNodeList.getLength(); i++) {
            Node impressionNode = impressionNodeList.item(i);
            // Unlike setErrors and setTrackers, a bad URL here is not caught per element, so it
            // aborts the whole parse of this response.
            mVastAd.getImpressions().add(new URL(impressionNode.getTextContent()));
        }
    }

    private void setErrors(Document vast) {
        NodeList errorNodeList = vast.getElementsByTagName("Error");
        for (int i=0; i < errorNodeList.getLength(); i++) {
            Node errorNode = errorNodeList.item(i);
            try {
                // Malformed error URLs are logged and skipped one by one, so the remaining Error
                // elements are still collected.
                URL url = new URL(errorNode.getTextContent());
                mVastAd.getErrors().add(url);
            } catch (MalformedURLException e) {
                Log.e(ErrorCode.UNSPECIFIED, e);
            }
        }
    }

    private void setTrackers(Document vast) {
        NodeList trackingDefinitionNodeList = vast.getElementsByTagName("ClickTracking");
        for (int i=0; i < trackingDefinitionNodeList.getLength(); i++) {
            Node clickTrackingDefinitionNode = trackingDefinitionNodeList.item(i);
            try {
                URL clickUrl = new URL(clickTrackingDefinitionNode.getTextContent());
                mVastAd.getClickTrackings().add(clickUrl);
            } catch (MalformedURLException e) {
                Log.e(ErrorCode.UNSPECIFIED, e);
            }
        }

        trackingDefinitionNodeList = vast.getElementsByTagName("Tracking");
        for (int i=0; i < trackingDefinitionNodeList.getLength(); i++) {
            Element trackingDefinition = (Element)trackingDefinitionNodeList.item(i);
            String event = trackingDefinition.getAttribute("event");
            // URLs are grouped by their event attribute. The list is created on the first Tracking
            // element for an event, so later elements with the same event, even from other wrapper
            // hops, append to it.
            ArrayList<URL> trackingUrls = mVastAd.getTrackingEvents().get(event);
            if (trackingUrls == null) {
                trackingUrls = new ArrayList<>();
                mVastAd.getTrackingEvents().put(event, trackingUrls);
            }
            try {
            // The list is already in the map before the URL is validated, so an event whose only
            // URL is malformed still appears with an empty list.
            URL trackingUrl = new URL(trackingDefinition.getTextContent());
                trackingUrls.add(trackingUrl);
            } catch (MalformedURLException e) {
                Log.e(ErrorCode.UNSPECIFIED, e);
            }
        }
    }
    
    /**
     * Returns null when no Extension has type "apv_extension". The loop does not break, so if
     * several match, the last one in document order wins.
     */
    private Element getApvExtensionElementByDom (Document vast) {
    	Element apvExtensionElement = null;
    	
    	NodeList extensionsNodeList = vast.getElementsByTagName("Extension");
        Element extensionElement;
        
        // find the apv extension in the dom
        for (int i = 0; i < extensionsNodeList.getLength(); i++) {
        	extensionElement = (Element)extensionsNodeList.item(i);
        	 // find the apv extension
            if (extensionElement.getAttribute("type").equals("apv_extension")) {
            	apvExtensionElement = extensionElement;
            }
        }
    	
    	
    	return apvExtensionElement;
    }

    private void setExtensions(Document vast) {
    	Element extensionElement = getApvExtensionElementByDom(vast);
    	
    	if(extensionElement != null){
            
            // This search is scoped to descendants of the chosen extension, unlike the
            // document-wide searches used elsewhere.
            NodeList interactionNodeList = extensionElement.getElementsByTagName("Interaction");
            Element interaction;
            
            // fetch for video extension elements
            for (int i = 0; i < interactionNodeList.getLength(); i++) {
    			// Each Interaction has its own try, so one bad element is logged and the rest are
    			// still applied.
    			try {
    				interaction = (Element)interactionNodeList.item(i);
    				String type = interaction.getAttribute("type");
    				
    				switch (type) {
                    	case "fullscreen":
                    		// interaction is  fullscreen
                    		String interactionEnabled = interaction.getAttribute("enabled");
                    		// Only the exact value "true" enables the flag. Any other value, such
                    		// as "TRUE" or "1", sets it to false. Because the setter runs for
                    		// every match, the last fullscreen Interaction parsed wins, and the
                    		// inline reply's extensions are applied after the wrappers'.
                    		mVastAd.setFullscreenEnabled(interactionEnabled != null && interactionEnabled.equals("true") ? true : false);
                    		break;
                    	case "loop":
                    		// interaction is loop
                    		interactionEnabled = interaction.getAttribute("enabled");
                    		mVastAd.setLoopEnabled(interactionEnabled != null && interactionEnabled.equals("true") ? true : false);
                    		break;
                    	case "autoredirect":
                    		// interaction is autoredirect
                    		interactionEnabled = interaction.getAttribute("enabled");
                    		mVastAd.setAutoRedirectEnabled(interactionEnabled != null && interactionEnabled.equals("true") ? true : false);
                    		break;
                    	case "adtitle":
                    		// interaction is adtitle
                    		interactionEnabled = interaction.getAttribute("enabled");
                    		mVastAd.setAdTitleEnabled(interactionEnabled != null && interactionEnabled.equals("true") ? true : false);
                    		break;
                    	case "linktext":
                    		// interaction is linktext
                    		String linkText = interaction.getTextContent();
                    		if(linkText != null){
                    			// Percent-decodes the text as UTF-8 and turns '+' into a space, so
                    			// "Learn+more%21" becomes "Learn more!". A malformed escape
                    			// throws, and the surrounding catch logs it and leaves the
                    			// previous link text in place.
                    			mVastAd.setLinkText(URLDecoder.decode(linkText, "UTF-8"));
                    		}
                    		break;
                    	default:
                    		//undefined interaction
    				}
                } catch (Exception e) {
                	Log.e(ErrorCode.UNSPECIFIED, e);
                }
            }
            
            NodeList resourceNodeList = extensionElement.getElementsByTagName("Resource");
            Element resource;
            
            // fetch for apv resource elements
            for (int i = 0; i < resourceNodeList.getLength(); i++) {
            	try {
            		resource = (Element)resourceNodeList.item(i);
            		String type = resource.getAttribute("type");
            		String textContent = "";
            		
            		switch (type) {
            		case "digest":
            			textContent = resource.getTextContent();
            			// Digest and end-credit values are stored as raw text with no URL parsing,
            			// unlike the tracking URLs.
            			mVastAd.setDigestMediaFileNetworkUrl(textContent);
            			break;
            		case "end_credit_image":
            			textContent = resource.getTextContent();
            			mVastAd.setEndCreditImageUrl(textContent);
					default:
						//undefined extension type
					}
            	} catch (Exception e) {
            		Log.e(ErrorCode.UNSPECIFIED, e);
            	}
            }
        }

    }

    private void setAll(Document vast) {
        if (vast == null) {
            return;
        }
        try {
            // If there is no VAST element, item(0) is null and the next line throws. That
            // exception is reported as SERVER_ERROR, not NO_AD.
            Element vastElement = (Element) vast.getElementsByTagName("VAST").item(0);
            mVastAd.setVastVersion(vastElement.getAttribute("version"));

            // Only the first Ad is read. Its absence is the one case reported as NO_AD.
            Element adElement = (Element) vastElement.getElementsByTagName("Ad").item(0);
            if (adElement != null) {
                mVastAd.setAdId(adElement.getAttribute("id"));
            } else {
                Log.d(ErrorCode.NO_AD.toString());
                mListener.failedToLoadVastAd(ErrorCode.NO_AD);
                return;
            }

            // InLine, Creative and Linear are required: a missing one leads to a
            // NullPointerException on first use, which the outer catch turns into SERVER_ERROR.
            // The elements checked for null below are optional.
            Element inLineElement = (Element) adElement.getElementsByTagName("InLine").item(0);

            Element adSystemElement = (Element) inLineElement.getElementsByTagName("AdSystem").item(0);
            if (adSystemElement != null) {
                mVastAd.setAdSystem(adSystemElement.getTextContent());
            }

            Element adTitleElement = (Element) inLineElement.getElementsByTagName("AdTitle").item(0);
            if (adTitleElement != null) {
                mVastAd.setAdTitle(adTitleElement.getTextContent());
            }

            Element descriptionElement = (Element) inLineElement.getElementsByTagName("Description").item(0);
            if (descriptionElement != null) {
                mVastAd.setDescription(descriptionElement.getTextContent());
            }

            Element advertiserElement = (Element) inLineElement.getElementsByTagName("Advertiser").item(0);
            if (advertiserElement != null) {
                mVastAd.setAdvertiser(advertiserElement.getTextContent());
            }

            // Only the first Creative, and the first Linear inside it, are read.
            Element creativeElement = (Element) inLineElement.getElementsByTagName("Creative").item(0);
            mVastAd.setCreativeId(creativeElement.getAttribute("id"));

            Element linearElement = (Element) creativeElement.getElementsByTagName("Linear").item(0);
            mVastAd.setSkipOffsetString(linearElement.getAttribute("skipoffset"));

            Element durationElement = (Element) linearElement.getElementsByTagName("Duration").item(0);
            if (durationElement != null) {
                mVastAd.setDurationString(durationElement.getTextContent());
            }

            Element clickThroughElement = (Element) linearElement.getElementsByTagName("ClickThrough").item(0);
            if (clickThroughElement != null) {
                mVastAd.setClickThrough(clickThroughElement.getTextContent());
            }

            NodeList mediaFileNodeList = linearElement.getElementsByTagName("MediaFile");
            for (int i=0; i < mediaFileNodeList.getLength(); i++) {
                Element mediaFileElement = (Element)mediaFileNodeList.item(i);
                if (mediaFileElement != null) {
                    MediaFile mediaFile = new MediaFile();
                    mediaFile.setDelivery(mediaFileElement.getAttribute("delivery"));
                    mediaFile.setType(mediaFileElement.getAttribute("type"));
                    try {
                        // A missing or non-numeric bitrate, width or height is logged as a warning
                        // and leaves that field at MediaFile's default. The file is still added.
                        mediaFile.setBitrate(Integer.parseInt(mediaFileElement.getAttribute("bitrate")));
                    } catch (NumberFormatException nfe) {
                        Log.w(nfe.getMessage());
                    }
                    try {
                        mediaFile.setWidth(Integer.valueOf(mediaFileElement.getAttribute("width")));
                    } catch (NumberFormatException nfe) {
                        Log.w(nfe.getMessage());
                    }
                    try {
                        mediaFile.setHeight(Integer.valueOf(mediaFileElement.getAttribute("height")));
                    } catch (NumberFormatException nfe) {
                        Log.w(nfe.getMessage());
                    }
                    // A malformed media URL is not caught here, so one bad MediaFile fails the
                    // whole ad with SERVER_ERROR.
                    mediaFile.setUrl(new URL(mediaFileElement.getTextContent()));
                    mVastAd.getMediaFiles().add(mediaFile);
                }
            }

            // These run over the whole document and append to lists that may already hold data
            // from wrapper hops, so the delivered ad carries tracking from every level.
            setImpressions(vast);
            setErrors(vast);
            setTrackers(vast);
            setExtensions(vast);

            // Reached only when every required element parsed; any earlier exception skips this
            // call and reports failure instead.
            mListener.vastAdDidLoaded(mPlacementInfo,mVastAd);

        } catch (Exception e) {
            Log.e(ErrorCode.SERVER_ERROR, e);
            mListener.failedToLoadVastAd(ErrorCode.SERVER_ERROR);
        }
    }

    /**
     * Every header is optional and parsed on its own. A bad value is logged as a warning and never
     * fails the request. Only the first value of each header is used, and every hop's headers are
     * applied, so a later response overwrites earlier values it repeats.
     */
    private void parseHeader(Map<String, List<String>> headers) {
        if (headers.containsKey(RESPONSE_HEADER_SOUND_ENABLED)) {
            try {
                // Only "1" means sound on. Any other value, such as "true", stores false.
                boolean soundEnabledValue = headers.get(RESPONSE_HEADER_SOUND_ENABLED).get(0).equals("1");
                mPlacementInfo.setSoundEnabled(soundEnabledValue);
            } catch (Exception e) {
                Log.w(ErrorCode.SERVER_ERROR.toString(), e);
            }
        }

        if (headers.containsKey(RESPONSE_HEADER_SKIPOFFSET)) {
            try {
                // A non-numeric value throws NumberFormatException and the skip offset is left
                // unchanged.
                int skipOffsetValue = Integer.valueOf(headers.get(RESPONSE_HEADER_SKIPOFFSET).get(0));
                mPlacementInfo.setSkipOffset(skipOffsetValue);
            } catch (Exception e) {
                Log.w(ErrorCode.SERVER_ERROR.toString(), e);
            }
        }

        if (headers.containsKey(RESPONSE_HEADER_ERROR_URL)) {
            try {
                URL errorUrl = new URL(headers.get(RESPONSE_HEADER_ERROR_URL).get(0));
                mPlacementInfo.setErrorUrl(errorUrl);
            } catch (Exception e) {
                Log.w(ErrorCode.SERVER_ERROR.toString(), e);
            }
        }

        if (headers.containsKey(RESPONSE_HEADER_REFRESH_TIME)) {
            try {
                int refreshTime = Integer.valueOf(headers.get(RESPONSE_HEADER_REFRESH_TIME).get(0));
                mPlacementInfo.setRefreshTime(refreshTime);
            } catch (Exception e) {
                Log.w(ErrorCode.SERVER_ERROR.toString(), e);
            }
        }
    }

    @Override
    public void onPostExecute(Map<String, List<String>> headers, String response) {
        // A missing body or header map is treated as a server failure before any parsing is tried.
        if (headers == null || response == null) {
            Log.e(ErrorCode.SERVER_ERROR);
            mListener.failedToLoadVastAd(ErrorCode.SERVER_ERROR);
            return;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // If the platform parser rejects either feature, the exception is swallowed and
            // parsing goes on with the factory's defaults.
            try {
                // keep the parser from resolving external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // the platform parser does not support these features
            }
            // The response string is re-encoded to UTF-8 bytes for the parser.
            Document vast = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response.getBytes("utf-8")));
            // Headers are applied only after the body parsed, so a malformed XML reply leaves the
            // placement info unchanged.
            parseHeader(headers);
            // This either starts another request or finishes through setAll, which reports its own
            // errors. Exceptions from wrapper handling fall through to the catch below.
            loadWrapperAdIfNeeded(vast);
            return;
        } catch (Exception e) {
            Log.e(ErrorCode.SERVER_ERROR, e);
            mListener.failedToLoadVastAd(ErrorCode.SERVER_ERROR);
        }
    }

    @Override
    public void onCancelled() {
        // Drops the task and both result objects, so getVastAd() returns null after a
        // cancellation.
        mRequest = null;
        mVastAd = null;
        mPlacementInfo = null;
    }

}
