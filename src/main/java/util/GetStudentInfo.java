/*
 * Turns server replies into Java objects. The XML reply is read for the text of its first Rcd and
 * OrderId elements and returned as a list of strings. Two JSON arrays are mapped element by
 * element, in array order, into guwen and financing objects. For financing, each record's pics
 * field is parsed as a nested JSON array of Pics.
 */
package util;

import entry.Pics;
import entry.financing;
import entry.guwen;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class GetStudentInfo {

	/**
	 * Each call to getStudentdata replaces this static list with a new one, so a list returned by
	 * an earlier call is not cleared by a later call.
	 */
	static List<String> getXML;

	/**
	 * Returns two entries, the Rcd text then the OrderId text, or an empty list when Rcd has no
	 * child node or parsing fails.
	 */
	public static List<String> getStudentdata(String xml) throws Exception {
		getXML = new ArrayList<String>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			// getBytes() uses the platform default charset, so the bytes given to the parser
			// depend on the device encoding.
			Document doc = builder.parse(new ByteArrayInputStream(xml.getBytes()));
			// The document must contain at least one Rcd element. An element written as
			// <Rcd></Rcd> has no child node, so nothing is added and the list stays empty.
			if(doc.getElementsByTagName("Rcd").item(0).getFirstChild() != null)
			{
				getXML.add(doc.getElementsByTagName("Rcd").item(0).getFirstChild().getNodeValue());
				// OrderId is read only once Rcd has text, and it must then be present with a text
				// child as well.
				getXML.add(doc.getElementsByTagName("OrderId").item(0).getFirstChild().getNodeValue());
				
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Parser and IO exceptions are caught and printed above, so the caller receives the list
		// in whatever state it reached.
		return getXML;
	}
	/**
	 * Expects a top-level JSON array of objects. getString throws if any of the five keys is
	 * absent, which aborts the whole list.
	 */
	public static List<guwen> getJsondata(String json) throws Exception {
		ArrayList<guwen> gw = new ArrayList<guwen>();

		//采用JSONArray的方式进行json数据解析
		JSONArray	result	 = new	JSONArray(json);
		for	(int	i	=	0;	i	<	result.length();	i++)	{
			guwen	guwen1	=	new guwen();
			// The cast requires every array element to be a JSON object.
			JSONObject	user	=	(JSONObject)	result.opt(i);
			String	name	=	user.getString("name");
			String	companyName	=	user.getString("companyName");
			String	experience	=	user.getString("experience");
			String	mobile	=	user.getString("mobile");
			String	headPic	=	user.getString("headPic");
			guwen1.setName(name);
			guwen1.setCompanyName(companyName);
			guwen1.setExperience(experience);
			guwen1.setMobile(mobile);
			guwen1.setHeadPic(headPic);
			gw.add(guwen1);
		}
		return gw;
	}
	/**
	 * Maps every array element to a financing record. Numeric fields are read with getDouble or
	 * getInt, so a missing key aborts the parse.
	 */
	public static List<financing> getJsondata_shouye(String json) throws Exception {
		ArrayList<financing> fcg = new ArrayList<financing>();
		//采用JSONArray的方式进行json数据解析
				JSONArray	result	 = new	JSONArray(json);
				for	(int	i	=	0;	i	<	result.length();	i++)	{
					financing	financing1	=	new financing();
					JSONObject	user	=	(JSONObject)	result.opt(i);
					String	id	=	user.getString("id");
					String	name	=	user.getString("name");
					String	type	=	user.getString("type");
					double	collectAmount	=	user.getDouble("collectAmount");
					double	finishAmount	=	user.getDouble("finishAmount");
					int	period	=	user.getInt("period");
					double	annualizedRates	=	user.getDouble("annualizedRates");
					int	limitAmount	=	user.getInt("limitAmount");
					int	bidCount	=	user.getInt("bidCount");
					int	minAmount	=	user.getInt("minAmount");
					String	cashMark	=	user.getString("cashMark");
					String	description	=	user.getString("description");
					String	picsDescription	=	user.getString("picsDescription");
					String	interestWay	=	user.getString("interestWay");
					//判断，当type的值为CPB时状态，开始时间和结束时间才有值
					if(type.equals("CPB")&&(!user.get("beginDate").equals(null))&&(!user.get("endDate").equals(null)))
					{
						System.out.println("user.get(beginDate)"+user.get("beginDate"));
					String	status	=	user.getString("status");
					long	beginDate	=	user.getLong("beginDate");
					long	endDate	=	user.getLong("endDate");
					financing1.setStatus(status);
					financing1.setBeginDate(beginDate);
					financing1.setEndDate(endDate);
					}
					// pics arrives as a string holding JSON array text, not as a nested array.
					String picsstr = user.getString("pics");
					//判断，当pics的值不为空时，设置图片地址(不一定2条记录)
					if (!"".equals(picsstr)) {
						JSONArray jsonArray = new JSONArray(picsstr);
						ArrayList<Pics> pics = new ArrayList<Pics>();
						 for (int i2 = 0; i2 < jsonArray.length(); i2++) {
							 Pics pics2 = new Pics();
							 JSONObject user2 =   (JSONObject) jsonArray.get(i2);  
			                 String path = user2.getString("path");  
			                 pics2.setPath(path);
			                 pics.add(pics2);
			                 System.out.println(i2);
						 	}
						 System.out.println("pics==="+pics.size());
							financing1.setPics(pics);
						}
					else{
						financing1.setPics(null);
						}
					financing1.setId(id);
					financing1.setName(name);
					financing1.setType(type);
					financing1.setMinAmount(minAmount);
					financing1.setCollectAmount(collectAmount);
					financing1.setFinishAmount(finishAmount);
					financing1.setPeriod(period);
					financing1.setAnnualizedRates(annualizedRates);
					financing1.setLimitAmount(limitAmount);
					financing1.setBidCount(bidCount);
					financing1.setDescription(description);
					financing1.setCashMark(cashMark);
					financing1.setPicsDescription(picsDescription);
					financing1.setInterestWay(interestWay);
					fcg.add(financing1);
					
					}
		return fcg;
		
				}
}
