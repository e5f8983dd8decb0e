/*
 * Fetches a VAST ad tag, follows wrapper responses and parses the final inline response into a
 * TinyVastAd, then reports to a VastRequestListener. load() sends the listener-built URL through
 * an AdRequestTask. onPostExecute reads placement headers into PlacementInfo and hands the body to
 * loadXML. loadXML either records the wrapper's impression, error and tracking URLs and requests
 * the next tag URI, or fills the ad from the inline document and calls vastAdDidLoaded. The same
 * TinyVastAd and PlacementInfo persist across every hop, so each wrapper's URLs accumulate in the
 * final ad; cancellation does not notify the listener.
 */
package com.nordelin.ads.tiny;

import com.nordelin.ads.AdRequestTask;
import com.nordelin.ads.ErrorCode;
import com.nordelin.ads.PlacementInfo;
import com.nordelin.ads.vast.MediaFile;
import com.nordelin.common.AsyncTasks;
import com.nordelin.common.Log;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TinyVastRequest implements AdRequestTask.AdRequestTaskListener {
    public static final String RESPONSE_HEADER_SKIPOFFSET = "X-AdVideo-Skipoffset";
    public static final String RESPONSE_HEADER_SOUND_ENABLED = "X-AdVideo-Soundenabled";
    public static final String RESPONSE_HEADER_REFRESH_TIME = "X-Refreshtime";
    public static final String RESPONSE_HEADER_ERROR_URL = "X-Errorurl";
    // The VAST wrapper limit: a chain of more wrappers than this fails with NO_AD.
    private static final int MAX_WRAPPER_DEPTH = 5;

    /**
     * Counts wrapper responses followed; it is never reset, so it keeps counting across every load
     * on this instance.
     */
    private int mWrapperDepth;
    private VastRequestListener mListener;
    private TinyVastAd mVastAd;
    private PlacementInfo mPlacementInfo;
    /**
     * Holds only the latest hop's task because each wrapper request replaces it, so cancel() acts
     * on the most recent request.
     */
    private AdRequestTask mRequest;

    public interface VastRequestListener {
        URL buildVastAdTagUrl(URL url);
        void vastAdDidLoaded(PlacementInfo placement, TinyVastAd vastAd);
        void failedToLoadVastAd(ErrorCode errorCode);
    }

    public TinyVastRequest(VastRequestListener listener) {
        mListener = listener;
        mPlacementInfo = new PlacementInfo();
        mVastAd = new TinyVastAd();
    }

    public TinyVastAd getVastAd() {
        return mVastAd;
    }

    public void load(URL url) {
        requestHandler(url);
    }

    /**
     * Runs once per hop with that hop's body; a parse or encoding failure, or a malformed URL
     * thrown from the wrapper handling, is reported as SERVER_ERROR.
     */
    public void loadXML(String xml) {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // keep the parser from resolving external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // the platform parser does not support these features
            }
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("utf-8")));
            loadWrapperAdIfNeeded(document);
        } catch (Exception e) {
            Log.e(ErrorCode.SERVER_ERROR, e);
            mListener.failedToLoadVastAd(ErrorCode.SERVER_ERROR);
        }
    }

    public void cancel() {
        if (mRequest != null) {
            mRequest.cancel(true);
        }
    }

    private void requestHandler(URL url) {
        mRequest = new AdRequestTask(this);
        // buildVastAdTagUrl decides the final URL for every hop, wrapper tag URIs included; the
        // result returns through onPostExecute.
        AsyncTasks.safeExecuteOnExecutor(mRequest, mListener.buildVastAdTagUrl(url));
    }

    /**
     * Any VASTAdTagURI marks the document as a wrapper, and only the first such tag is followed.
     * With the limit of 5, wrappers one to five raise the depth to 1 through 5 and are followed,
     * while a sixth raises it to 6 and ends with NO_AD. A malformed tag URI or impression URL
     * throws out to loadXML.
     */
    private void loadWrapperAdIfNeeded(Document document) throws MalformedURLException {
        NodeList tags = document.getElementsByTagName("VASTAdTagURI");
        if (tags.getLength() > 0) {
            if (++mWrapperDepth > MAX_WRAPPER_DEPTH) {
                mListener.failedToLoadVastAd(ErrorCode.NO_AD);
                return;
            }
            // Wrapper impressions, errors and trackers are stored before the next request, so the
            // final ad carries them alongside its own.
            setImpressions(document);
            setErrors(document);
            setTrackers(document);

            requestHandler(new URL(tags.item(0).getTextContent()));
        }
        else {
            setAll(document);
        }
    }

    /**
     * Unlike the error and tracker lists, one malformed impression URL throws and fails the whole
     * load with SERVER_ERROR; URLs added before it stay in the list.
     */
    private void setImpressions(Document document) throws MalformedURLException {
        // Searches the whole document, so impressions under every Ad element are collected, not
        // only the first.
        NodeList impressions = document.getElementsByTagName("Impression");
        for(int i = 0; i < impressions.getLength(); i++) {
            Node item = impressions.item(i);
            mVastAd.getImpressions().add(new URL(item.getTextContent()));
        }
    }

    private void setErrors(Document document) {
        NodeList errors = document.getElementsByTagName("Error");
        for (int i = 0; i < errors.getLength(); i++) {
            Node item = errors.item(i);
            URL url;
            try {
                url = new URL(item.getTextContent());
                mVastAd.getErrors().add(url);
            } catch (MalformedURLException e) {
                Log.e(ErrorCode.UNSPECIFIED, e);
            }
        }
    }

    /**
     * ClickTracking and Tracking are gathered separately; getElementsByTagName matches exact
     * names, so the second search does not pick up ClickTracking elements. Tracking URLs are
     * grouped by their event attribute, with a list created the first time an event is seen, and a
     * malformed URL is logged and skipped.
     */
    private void setTrackers(Document document) {
        NodeList clickTrackings = document.getElementsByTagName("ClickTracking");
        for (int i = 0; i < clickTrackings.getLength(); i++) {
            Node item = clickTrackings.item(i);
            URL url;
            try {
                url = new URL(item.getTextContent());
                mVastAd.getClickTrackings().add(url);
            } catch (MalformedURLException e) {
                Log.e(ErrorCode.UNSPECIFIED, e);
            }
        }

        NodeList trackings = document.getElementsByTagName("Tracking");
        for (int i = 0; i < trackings.getLength(); i++) {
            Node item = trackings.item(i);
            Element element = (Element) item;
            String event = element.getAttribute("event");
            ArrayList<URL> events = mVastAd.getTrackingEvents().get(event);
            if (events == null) {
                events = new ArrayList<>();
                mVastAd.getTrackingEvents().put(event, events);
            }
            URL url;
            try {
                url = new URL(element.getTextContent());
                events.add(url);
            } catch (MalformedURLException e) {
                Log.e(ErrorCode.UNSPECIFIED, e);
            }
        }
    }

    /**
     * Reads only the first VAST, Ad, InLine, Creative and Linear elements. A missing Ad gives
     * NO_AD. A missing VAST, InLine, Creative or Linear element causes a NullPointerException,
     * which the catch reports as SERVER_ERROR. Optional text fields are set only when their
     * element exists.
     */
    private void setAll(Document document) {
        if (document == null) {
            return;
        }

        try {
            Element vast = (Element)document.getElementsByTagName("VAST").item(0);
            mVastAd.setVastVersion(vast.getAttribute("version"));

            Element ad = (Element)vast.getElementsByTagName("Ad").item(0);
            if (ad == null) {
                Log.d(ErrorCode.NO_AD.toString());
                mListener.failedToLoadVastAd(ErrorCode.NO_AD);
                return;
            }

            mVastAd.setAdId(ad.getAttribute("id"));
            Element inLine = (Element)ad.getElementsByTagName("InLine").item(0);

            Element adSystem = (Element)inLine.getElementsByTagName("AdSystem").item(0);
            if (adSystem != null) {
                mVastAd.setAdSystem(adSystem.getTextContent());
            }

            Element adTitle = (Element)inLine.getElementsByTagName("AdTitle").item(0);
            if (adTitle != null) {
                mVastAd.setAdTitle(adTitle.getTextContent());
            }

            Element description = (Element)inLine.getElementsByTagName("Description").item(0);
            if (description != null) {
                mVastAd.setDescription(description.getTextContent());
            }

            Element advertiser = (Element)inLine.getElementsByTagName("Advertiser").item(0);
            if (advertiser != null) {
                mVastAd.setAdvertiser(advertiser.getTextContent());
            }

            Element creative = (Element)inLine.getElementsByTagName("Creative").item(0);
            mVastAd.setCreativeId(creative.getAttribute("id"));

            Element linear = (Element)creative.getElementsByTagName("Linear").item(0);
            mVastAd.setSkipOffsetString(linear.getAttribute("skipoffset"));

            Element duration = (Element)linear.getElementsByTagName("Duration").item(0);
            if (duration != null) {
                mVastAd.setDurationString(duration.getTextContent());
            }

            Element clickThrough = (Element)linear.getElementsByTagName("ClickThrough").item(0);
            if (clickThrough != null) {
                mVastAd.setClickThrough(clickThrough.getTextContent());
            }

            // Each MediaFile keeps whichever numeric attributes parse: a bitrate, width or height
            // that is not an integer is logged and left unset. A malformed media URL, however,
            // throws and fails the whole ad with SERVER_ERROR.
            NodeList mediaFileNodes = linear.getElementsByTagName("MediaFile");
            for (int i = 0; i < mediaFileNodes.getLength(); i++) {
                Element mediaFile = (Element) mediaFileNodes.item(i);
                if (mediaFile != null) {
                    MediaFile mf = new MediaFile();
                    mf.setDelivery(mediaFile.getAttribute("delivery"));
                    mf.setType(mediaFile.getAttribute("type"));
                    try {
                        mf.setBitrate(Integer.parseInt(mediaFile.getAttribute("bitrate")));
                    }
                    catch (NumberFormatException ex) {
                        Log.w(ex.getMessage());
                    }

                    try {
                        mf.setWidth(Integer.valueOf(mediaFile.getAttribute("width")));
                    }
                    catch (NumberFormatException ex) {
                        Log.w(ex.getMessage());
                    }

                    try {
                        mf.setHeight(Integer.valueOf(mediaFile.getAttribute("height")));
                    }
                    catch (NumberFormatException ex) {
                        Log.w(ex.getMessage());
                    }

                    mf.setUrl(new URL(mediaFile.getTextContent()));
                    mVastAd.getMediaFiles().add(mf);
                }
            }

            // The inline response's tracking data is appended to what earlier wrappers stored,
            // before the listener hears the ad is ready.
            setImpressions(document);
            setErrors(document);
            setTrackers(document);

            mListener.vastAdDidLoaded(mPlacementInfo, mVastAd);

        } catch (Exception e) {
            Log.e(ErrorCode.SERVER_ERROR, e);
            mListener.failedToLoadVastAd(ErrorCode.SERVER_ERROR);
        }
    }

    /**
     * Each header is looked up by exact key and read from its first value. A missing header, or
     * one that fails to parse, leaves that PlacementInfo field unchanged, and later hops can
     * overwrite values set by earlier ones. Sound counts as enabled only when the value is exactly
     * "1".
     */
    private void parseHeader(Map<String, List<String>> headerFields) {
        if (headerFields.containsKey(RESPONSE_HEADER_SOUND_ENABLED)) {
            try {
                mPlacementInfo.setSoundEnabled(headerFields.get(RESPONSE_HEADER_SOUND_ENABLED).get(0).equals("1"));
            }
            catch (Exception e) {
                Log.w(ErrorCode.SERVER_ERROR.toString(), e);
            }
        }

        if (headerFields.containsKey(RESPONSE_HEADER_SKIPOFFSET)) {
            try {
                mPlacementInfo.setSkipOffset(Integer.valueOf(headerFields.get(RESPONSE_HEADER_SKIPOFFSET).get(0)));
            }
            catch (Exception e) {
                Log.w(ErrorCode.SERVER_ERROR.toString(), e);
            }
        }

        if (headerFields.containsKey(RESPONSE_HEADER_ERROR_URL)) {
            try {
                mPlacementInfo.setErrorUrl(new URL(headerFields.get(RESPONSE_HEADER_ERROR_URL).get(0)));
            }
            catch (Exception e) {
                Log.w(ErrorCode.SERVER_ERROR.toString(), e);
            }
        }

        if (headerFields.containsKey(RESPONSE_HEADER_REFRESH_TIME)) {
            try {
                mPlacementInfo.setRefreshTime(Integer.valueOf(headerFields.get(RESPONSE_HEADER_REFRESH_TIME).get(0)));
            }
            catch (Exception e) {
                Log.w(ErrorCode.SERVER_ERROR.toString(), e);
            }
        }
    }

    @Override
    public void onPostExecute(Map<String, List<String>> headerFields, String response) {
        // A null header map or body is treated as a failed request and reported without parsing.
        if (headerFields == null || response == null) {
            Log.e(ErrorCode.SERVER_ERROR);
            mListener.failedToLoadVastAd(ErrorCode.SERVER_ERROR);
            return;
        }
        parseHeader(headerFields);
        loadXML(response);
    }

    @Override
    public void onCancelled() {
        // Clears state without notifying the listener.
        mRequest = null;
        mVastAd = null;
        mPlacementInfo = null;
    }
}
