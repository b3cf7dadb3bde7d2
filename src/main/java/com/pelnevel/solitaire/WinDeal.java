/*
 * Loads one solitaire deal (game id, deck string, solution and three score lists) either by
 * fetching signed XML over HTTP or from a JSON object. The network path runs genRequestUrl, which
 * appends an MD5 signature, then startRequest opens the stream, parseResult buffers it into a
 * string, and a SAX handler fills the fields through the shared state and currTable fields.
 * serialize and initFromObj convert to and from a compact JSON form with keys g, d, s, bs, fm and
 * fp. Getters return null while fetching is set, and the score-list getters return an empty list
 * when none was loaded.
 */
package com.pelnevel.solitaire;

import android.util.Log;

import com.pelnevel.sfl.dailychallenge.DailyChallengeArchive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Extending Thread lets the five-argument constructor fetch in the background with start(); the
 * other network constructors call run() on the caller's thread and block until the request ends.
 */
public class WinDeal extends Thread{

	private static String TAG = "WinDeal";
	
	private int gidRequested;
	private DailyChallengeArchive.DailyDate date;
	public boolean drawThree;
	private String  gid = "";
	private String  deck;
	private String  solution;
	
	private WinDealScore parsedScore;
	/**
	 * Selects the list that a finished <i> entry joins: 0 is bestScores, 1 is fewestMoves, 2 is
	 * firstPlays.
	 */
	private int currTable;
	
	/**
	 * Parser state for the element being read: 1 id, 2 deck, 3 solution, 4 alias, 5 score, 6
	 * moves, 7 time, 0 for anything else.
	 */
	private int state;

	private ArrayList<WinDealScore> bestScores = null;
	private ArrayList<WinDealScore> fewestMoves = null;
	private ArrayList<WinDealScore> firstPlays = null;
	public boolean loadOk;
	public boolean fetching;
	
	public int lvlType = -1;
	public int playLvl = -1;
	
	private String  rawXML;

	public WinDeal(JSONObject profile) {
		initFromObj(profile);
	}

	/**
	 * With draw3 true this fetches synchronously with no game id and no date; with false it loads
	 * a stored deal from WinDealDB instead of the network.
	 */
	public WinDeal(boolean draw3) {
		if(draw3){
			drawThree = draw3;
			date = null;
			gidRequested = 0;
			run();
		}else{
			Log.v(TAG,"WinDeal load from db...");
			JSONObject obj = WinDealDB.instance().getAWinDealData();
			initFromObj(obj);
			
			try{
				// lvlType is set before reading "lvl", so it stays 1 even when that key is missing
				// and getInt throws.
				lvlType = 1;
				playLvl = obj.getInt("lvl");
			}catch(Exception e){}
			
			outPut();
		}
	}
	
	
	public WinDeal(boolean draw3, int gid, DailyChallengeArchive.DailyDate d, boolean fetchAsync, boolean unused) {
		drawThree = draw3;
		date = d;
		gidRequested = gid;
	
		if (fetchAsync) {
			this.start();
		}else{
			this.run();
		}
	}
	
	public WinDeal(int gid, DailyChallengeArchive.DailyDate d, boolean fetchAsync) {
		this(false, gid, d, fetchAsync, false);
	}
	

	public String getDeck(){
		return fetching ? null : deck;
	}
	
	public String getGid(){
		return fetching ? null : gid;
	}
	
	public String getSolution(){
		return fetching ? null : solution;
	}
	
	public ArrayList getBestScores(){
		if(fetching){
			return null;
		}
		
		// Returns a fresh empty list rather than null, so callers can iterate without a null
		// check.
		return bestScores==null?new ArrayList<WinDealScore>():bestScores;
	}
	
	public ArrayList getFewestMoves(){
		if(fetching){
			return null;
		}
		
		return fewestMoves==null?new ArrayList<WinDealScore>():fewestMoves;
	}
	
	public ArrayList getFirstPlays(){
		if(fetching){
			return null;
		}
		
		return firstPlays==null?new ArrayList<WinDealScore>():firstPlays;
	}
	

	/**
	 * Integer average of moves over fewestMoves, for example moves 100, 120 and 131 give 351 / 3 =
	 * 117; a zero total returns 0.
	 */
	public int getStepAvg(){
		int i = 0;
		int stepsCnt = 0;
		
		for(i=0;i<fewestMoves.size();++i){
			WinDealScore score = fewestMoves.get(i);
			stepsCnt += score.moves;
		}
		
		return stepsCnt > 0 ? stepsCnt/fewestMoves.size() : 0;
	}

	
	public void run() {
		// loadOk is false on any network or parse failure, since startRequest swallows exceptions.
		loadOk = startRequest();
	}
	
	public String genRequestUrl(){
		String url;
		int drawMatrix = 0;
		int gidTar = 0;
		
		// The d parameter is 3 for draw-three and 1 for draw-one.
		if(drawThree) drawMatrix = 0x03;
		else		  drawMatrix = 0x01;
		
		// A gid of zero or less is sent as g=0.
		if(gidRequested > 0) gidTar = gidRequested;
		
		
		// A value from 0 to 999 in z makes consecutive request strings differ.
		int randomNum = (new Random()).nextInt(1000);
		
		if (date == null)
			url = String.format("http://apps.example/Solitaire/VerifiedA.php?&v=0&d=%d&g=%d&z=%d&statRows=10&statTabs=3&b=1",
					drawMatrix, gidTar, randomNum);
		else
			url = String.format("http://apps.example/Solitaire/VerifiedA.php?&v=0&d=%d&g=%d&z=%d&statRows=10&statTabs=3&c=%s&b=1",
					drawThree ? 0x03 : 0x01, gidTar, randomNum, date.toServerParsableString());

		// The signature covers every parameter built above, so it must be added last.
		return addSignatureParameter(url);
	}
	
	protected boolean startRequest(){
		String reqUrl = genRequestUrl();
		boolean ok = false;
		try {
			Log.i(TAG, "startRequest:" + reqUrl);
			URL url = new URL(reqUrl);
			InputStream is = url.openStream();
			if(is != null){
				ok = parseResult(is);
				is.close();
			}
		} catch (Exception e) {
		}
		
		return ok;
	}
	
	private boolean parseResult(InputStream stream) {
		// Cleared first so the error log below shows raw text only if this call actually read
		// some.
		rawXML = null;
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();

			StringReader strReader = getStringReader(stream);
			if (strReader == null) {
				Log.d(TAG, "parseResult StringReader is null");
				return false;
			} else {
				Log.v(TAG, "rawXML" + rawXML);
			}

			// New lists replace any earlier results; if parsing throws partway, they keep the
			// entries added so far.
			firstPlays = new ArrayList<WinDealScore>();
			bestScores = new ArrayList<WinDealScore>();
			fewestMoves = new ArrayList<WinDealScore>();

			spf.setFeature("http://xml.org/sax/features/namespaces", false);
			spf.setFeature("http://xml.org/sax/features/namespace-prefixes",true);

			SAXParser sp = spf.newSAXParser();

			XMLReader reader = sp.getXMLReader();
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// not every parser supports these features
			}
			// state: which element's text is being collected; currTable: which score list an <i> entry goes to
			reader.setContentHandler(new DefaultHandler() {
				private String data;

				public void startDocument() throws SAXException {
					super.startDocument();
				}

				// SAX may deliver one element's text in several chunks, so they are appended.
				public void characters(char[] ch, int start, int length) throws SAXException{
					super.characters(ch, start, length);
					data += new String(ch, start, length);
				}

				public void endElement(String namespaceURI, String localName,
						String qName) throws SAXException {
					super.endElement(namespaceURI, localName, qName);

					// Namespace processing is turned off above, so the name normally comes in
					// qName; localName is the fallback.
					String name = qName;
					if (name == null || name.length() == 0)
						name = localName;

					switch (state) {
					case 1:
						gid = data;
						break;
					case 2:
						deck = data;
						break;
					case 3:
						solution = data;
						break;
					case 4:
						parsedScore.alias = data;
						break;
					case 5:
						// A non-numeric value throws here, which ends the parse and makes
						// parseResult return false.
						parsedScore.score = Integer.parseInt(data);
						break;
					case 6:
						parsedScore.moves = Integer.parseInt(data);
						break;
					case 7:
						parsedScore.playTime = Integer.parseInt(data);
						break;
					default:
						break;
					}
					// Reset after every closing tag, so text of a later unrelated element is not
					// stored in the previous field.
					state = 0;

					// An entry is filed only when its own </i> closes, after alias, score, moves
					// and time have been set on it.
					if (name.equals("i") && parsedScore != null) {
						
						if(currTable == 0){
							bestScores.add(parsedScore);
						}else if(currTable == 1){
							fewestMoves.add(parsedScore);
						}else if(currTable == 2){
							firstPlays.add(parsedScore);
						}
						
						parsedScore = null;
						state = 0;
					}

				}

				public void startElement(String namespaceURI, String localName,
						String qName, Attributes atts) throws SAXException {
					super.startElement(namespaceURI, localName, qName, atts);
					// Text is reset at each opening tag, so a parent element keeps only the text
					// after its last child starts.
					data = "";
					state = 0;
					String name = qName;
					if (name == null || name.length() == 0)
						name = localName;

					if (name.equals("id")) {
						state = 1;
					} else if (name.equals("deck")) {
						state = 2;
					} else if (name.equals("solution")) {
						state = 3;
					} else if (name.equals("scores")) {
						currTable = 0;
					}else if (name.equals("bestmoves")) {
						currTable = 1;
					}else if (name.equals("firstplayscores")) {
						currTable = 2;
					} else if (name.equals("i")) {
						parsedScore = new WinDealScore();
					} else if (name.equals("alias")) {
						state = 4;
					} else if (name.equals("score")) {
						state = 5;
					} else if (name.equals("moves")) {
						state = 6;
					} else if (name.equals("time")) {
						state = 7;
					}

				}
			});
			reader.parse(new InputSource(strReader));

		} catch (Throwable e) {
			Log.e(TAG, "Exception", e);

			if (rawXML == null) {
				return false;
			} else {
				Log.d(TAG, "*rawXML* = " + rawXML);
			}
			return false;
		}
		
		Log.v(TAG, "parse Finished");
		outPut();
		
		return true;
	}

	protected String addSignatureParameter(String url) {
		try {
			// Everything after '?' is signed, including the leading '&'; if there were no '?',
			// indexOf gives -1 and the whole URL would be signed.
			int startpos = url.indexOf('?');
			String params = url.substring(startpos + 1);

			url = String.format("%s&signature=%s", url, getMd5(params));
		} catch (Throwable ex) {
		}

		return url;
	}
	
	protected String getMd5(String signatureString) {
		String md5Key = "";
		try {
			md5Key = MD5(signatureString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5Key;
	}
	
	/**
	 * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or an empty or partial string
	 * if hashing throws.
	 */
	protected static String MD5(String key) {
		StringBuilder sb = new StringBuilder(32);

		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			byte[] bytes = digester.digest(key.getBytes("UTF-8"));
			int len = bytes.length;

			for (int i = 0; i < len; i++)
				sb.append(WinDeal.byteToHexString(bytes[i]));
		} catch (Throwable ex) {
			Log.e("SFL.Shared", "Exception", ex);
		}

		return sb.toString();
	}
	
	protected static String byteToHexString(byte b) {
		// With a Byte argument, %02x prints negative values as unsigned, so -1 becomes "ff" and
		// each byte always yields two characters.
		return String.format("%02x", b);
	}
	
	private String inputStreamToString(InputStream stream, int maxsize) {
		final int BUFF_SIZE = 1024;
		String rawXmlString = null;

		try {
			StringBuilder sb = new StringBuilder();
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
			char[] data = new char[BUFF_SIZE];
			int btr;
			// Reads 1024-char chunks until end of stream or until the buffer holds at least
			// maxsize characters.
			do {
				btr = reader.read(data, 0, BUFF_SIZE);
				if (btr != -1)
					sb.append(data, 0, btr);
			} while (btr != -1 && sb.length() < maxsize);

			// A response of maxsize characters or more is discarded and null is returned, so
			// parseResult gives up instead of parsing truncated XML.
			if (sb.length() < maxsize) {
				rawXmlString = sb.toString();
			} else {
				Log.e("SFL.Shared",
						(new StringBuilder()).append(
								"XML Response reached the cut-off size of ")
								.append(maxsize).toString());
			}

		} catch (Throwable ex) {
			Log.e("SFL.Shared", (new StringBuilder()).append("Exception")
					.append(" : ").append(ex.toString()).toString());
		}

		return rawXmlString;
	}
	
	private StringReader getStringReader(InputStream stream) {
		rawXML = inputStreamToString(stream, 250000);
		if (rawXML != null) {
			return new StringReader(rawXML);
		} else {
			return null;
		}
	}
	
	/**
	 * Only deals loaded from the database (lvlType 1) report the level start back to WinDealDB.
	 */
	public void lvlWillBegin(){
		if(lvlType == 1){
			WinDealDB.instance().lvlWillBegin(this);
		}
	}
	
	public JSONArray arrFromScoreList(ArrayList<WinDealScore> scoreList) {
		JSONArray arr = new JSONArray();
		for(int i=0;i<scoreList.size();++i){
			WinDealScore score = scoreList.get(i);
			arr.put(score.serialize());
		}
		return arr;
	}

	
	/**
	 * Each entry is an array [alias, moves, playTime, score], the order WinDealScore.serialize
	 * writes; a malformed entry is skipped and the others are kept.
	 */
	public ArrayList<WinDealScore> scoreListFromArr(JSONArray arr){
		ArrayList<WinDealScore> ret = new ArrayList<WinDealScore>();
		for(int i=0;i<arr.length();++i){
			try {
				JSONArray scoreArr = (JSONArray) arr.get(i);
				WinDealScore score = new WinDealScore();
				score.alias = scoreArr.get(0).toString();
				score.moves = Integer.parseInt(scoreArr.get(1).toString());
				score.playTime = Integer.parseInt(scoreArr.get(2).toString());
				score.score = Integer.parseInt(scoreArr.get(3).toString());
				
				ret.add(score);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Log.v(TAG,"cnt:"+ret.size());
		return ret;
	}
	
	/**
	 * Keys g, d, s, bs, fm and fp match what initFromObj reads back.
	 */
	public JSONObject serialize(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("g", gid);
			obj.put("d", deck);
			obj.put("s", solution);
			obj.put("bs", arrFromScoreList(bestScores));
			obj.put("fm", arrFromScoreList(fewestMoves));
			obj.put("fp", arrFromScoreList(firstPlays));
		} catch (Exception e) {}
		return obj;
	}
	
	/**
	 * Fields are set in order, so if a key is missing or of the wrong type, the fields after it
	 * keep their earlier values.
	 */
	public void initFromObj(JSONObject obj){
		try{
			this.gid = obj.get("g").toString();
			this.deck = obj.get("d").toString();
			this.solution = obj.get("s").toString();
			
			this.bestScores = scoreListFromArr((JSONArray)obj.get("bs"));
			this.fewestMoves = scoreListFromArr((JSONArray)obj.get("fm"));
			this.firstPlays = scoreListFromArr((JSONArray)obj.get("fp"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Any exception, such as a score list that was never loaded, ends the logging silently.
	 */
	public void outPut(){
		try{
		Log.v(TAG,"=====WinDeal outPut start=====");
		String ret = "WinDeal(gid:"+gid+",deck:"+deck+",solution:"+solution+",lvl:"+playLvl+")";
		Log.v(TAG,ret);
		
		Log.v(TAG,"==bestScores==" + ":"+bestScores.size());
		int i;
		for(i=0;i<bestScores.size();++i)
			bestScores.get(i).outPut();
		
		Log.v(TAG,"==fewestMoves==" + ":"+fewestMoves.size());
		for(i=0;i<fewestMoves.size();++i)
			fewestMoves.get(i).outPut();
		
		Log.v(TAG,"==firstPlays==" + ":"+firstPlays.size());
		for(i=0;i<firstPlays.size();++i)
			firstPlays.get(i).outPut();
		
		Log.v(TAG,"=====WinDeal outPut end=====");
		}catch(Exception e){}
		
	}
}
