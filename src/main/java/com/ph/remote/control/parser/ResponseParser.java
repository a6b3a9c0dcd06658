/*
 * Turns server JSON replies into the app's entity objects. parseResponse reads the common envelope
 * fields, then picks a domain-specific parser for the "data" object by the "domain" string and
 * stores that result as the BaseParse data. parseVideoResult goes one step further and picks the
 * result shape from the "command" string. parseGardario and parseXunfeiChat take raw JSON text
 * instead and build their own result types. Every method is static and holds no state of its own,
 * but parseParameters also writes the AppConfig.SWITCH_KEY flag to Preferences, so any parser that
 * goes through it has that side effect.
 */
package com.ph.remote.control.parser;

import com.alibaba.fastjson.JSON;
import com.ph.brick.entity.TvSoku;
import com.ph.brick.helper.Preferences;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.config.AppConfig;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.entity.DataPagerVO;
import com.ph.remote.entity.SemanticModel;
import com.ph.remote.entity.dto.ApiRequest;
import com.ph.remote.entity.dto.AssistantReply;
import com.ph.remote.entity.dto.BaseStockInfo;
import com.ph.remote.entity.dto.BaseWeatherResult;
import com.ph.remote.entity.dto.BaseWeatherTodayTemp;
import com.ph.remote.entity.dto.CalculatorResult;
import com.ph.remote.entity.dto.CalendarResult;
import com.ph.remote.entity.dto.ChitChatReply;
import com.ph.remote.entity.dto.CompositeResult;
import com.ph.remote.entity.dto.MoliCollection;
import com.ph.remote.entity.dto.MoliEpisode;
import com.ph.remote.entity.dto.MoliTv;
import com.ph.remote.entity.dto.Music;
import com.ph.remote.entity.dto.MusicResult;
import com.ph.remote.entity.dto.Navigation;
import com.ph.remote.entity.dto.ParameterVO;
import com.ph.remote.entity.dto.StockQuote;
import com.ph.remote.entity.dto.Video;
import com.ph.remote.entity.dto.Vod;
import com.ph.remote.entity.dto.WeatherReport;
import com.ph.remote.view.application.RemoteApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only parser; every public entry point returns null for a null or empty input rather than
 * throwing, except where a JSONException is declared.
 */
public class ResponseParser {

	/**
	 * Returns null for a null object, otherwise a BaseParse whose string fields fall back to ""
	 * when keys are missing, since optString supplies an empty string for absent keys.
	 */
	public static BaseParse parseResponse(JSONObject jsonObject) throws JSONException {

		BaseParse baseParse = null;

		if(jsonObject!=null){

			baseParse = new BaseParse();

			baseParse.setRc(jsonObject.optString("rc"));
			
			baseParse.setMsg(jsonObject.optString("msg"));

            String command = jsonObject.optString("command");
            baseParse.setCommand(command);

			String domain = jsonObject.optString("domain");
			baseParse.setDomain(domain);

			baseParse.setQuestion(jsonObject.optString("question"));
			
			// optJSONObject yields null when "data" is missing or is not an object, and then no
			// domain parser runs and the data stays null.
			JSONObject object_data = jsonObject.optJSONObject("data");

			Object data = null;

			// Domain names are matched case-insensitively, so "weather" and "WEATHER" take the
			// same branch; an unknown domain leaves the data null.
			if(StringUtils.isNotEmpty(domain)&&object_data!=null){
				
				//APP语义分析
				if(domain.equalsIgnoreCase("APP")){
					
					data = parseAppSemantic(object_data);
					
				}else if(domain.equalsIgnoreCase("TICKET")){    //车票语义分析
					
					data = parseTicketSemantic(object_data);
					
				}else if(domain.equalsIgnoreCase("SHOP")){    //电商语义分析
					
					data = parseShopSemantic(object_data);
					
				}else if(domain.equalsIgnoreCase("CUSTOMIZED")){    //自定义语义分析
					
					data = parseCustomizedSemantic(object_data);
					
				}else if(domain.equalsIgnoreCase("WEBSITE")){    //浏览器语义分析
					
					data = parseWebsiteSemantic(object_data);

				}else if(domain.equalsIgnoreCase("MUSIC")){    //音乐语义分析

					data = parseMusic(object_data);
				}else if(domain.equalsIgnoreCase("STOCK")){    //股票语义分析
					
					data = parseStock(object_data);
					
				}else if(domain.equalsIgnoreCase("WEATHER")){    //天气语义分析
					
					data = parseWeather(object_data);
					
				}else if(domain.equalsIgnoreCase("TV")){    //电视语义分析
					
					data = parseTvSemantic(object_data);

				}else if(domain.equalsIgnoreCase("VIDEO")){    //影视语义分析

					// The command string is passed down because the VIDEO and LIVE replies change
					// their whole shape by command, not by domain.
					data = parseVideoResult(object_data,command);

				}else if (domain.equalsIgnoreCase("LIVE")){

					// LIVE shares the video parser; its live commands are listed in the same
					// command groups inside parseVideoResult.
					data=parseVideoResult(object_data,command);
				}
			}
			// The data is set even when null, so callers must check it against the domain before
			// casting; its runtime type depends on which branch ran.
			baseParse.setData(data);

			baseParse.setAd(jsonObject.optString("ad"));
			
			baseParse.setTips(jsonObject.optString("tips"));

			baseParse.setSemantic(jsonObject.optString("semantic"));

		}

		return baseParse;

	}

	/**
	 * Returns one of three shapes chosen by command: a Vod for list-style commands, a
	 * SemanticModel for playback and navigation control commands, or a DataPagerVO for detail and
	 * play commands. Any other command, including a null one, gives null, because
	 * equalsIgnoreCase(null) is false for every listed name.
	 */
	public static Object parseVideoResult(JSONObject jsonObject,String command){
		if (jsonObject != null) {
			Object data=null;
			// List branch: each object in "result" becomes a Video, and elements that are not
			// objects are skipped, so the list can be shorter than the array.
			if ("VIDEO_LIST".equalsIgnoreCase(command)||"COMMAND_LIVE_PLAY".equalsIgnoreCase(command)||"COMMAND_LIVE_SHOW_LIST".equalsIgnoreCase(command)) {
				Vod vod=new Vod();
				data=vod;
				vod.setTotal(jsonObject.optString("total"));
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				List<Video> videos = new ArrayList<Video>();
				// A missing "result" array still gives the Vod an empty, non-null video list.
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object_item = jsonArray.optJSONObject(i);
						if (object_item != null) {
							Video video = new Video();
							video.setId(object_item.optString("id"));
							video.setTitle(object_item.optString("title"));
							video.setImg(object_item.optString("img"));
							video.setDomain(object_item.optString("domain"));
							video.setCommand(object_item.optString("command"));
							JSONArray array_pars = object_item.optJSONArray("pars");
							// parseParameters returns null for a missing or empty "pars" array, so
							// a Video's pars can be null rather than empty.
							List<Object> parameterVOs = parseParameters(array_pars);
							video.setPars(parameterVOs);
							video.setSubTitle(object_item.optString("subTitle"));
							video.setSource(object_item.optString("source"));
							videos.add(video);
						}
					}
				}
				vod.setVideos(videos);

				JSONObject nav_JsonObject = jsonObject.optJSONObject("navigation");
				// A Navigation is always attached to the Vod, even when the navigation object is
				// absent. Its navigations list is set (possibly empty) when the navigation object is there.
				Navigation navigation = new Navigation();
				if (nav_JsonObject != null) {
					navigation.setDomainKeyword(nav_JsonObject.optString("domainKeyword"));
					navigation.setShow(nav_JsonObject.optString("isShow"));
					JSONArray nav_JsonArray = nav_JsonObject.optJSONArray("navigations");
					List<String> nav_List = new ArrayList<String>();
					if (nav_JsonArray != null && nav_JsonArray.length() > 0) {
						for (int i = 0; i < nav_JsonArray.length(); i++) {
							// optString turns non-string entries into their string form and gives
							// "" for null slots, so the list keeps one entry per array slot.
							String navigationName = nav_JsonArray.optString(i);
							nav_List.add(navigationName);
						}
					}
					navigation.setNavigations(nav_List);
				}
				vod.setNavigation(navigation);
				// The paging fields pc, ps and pn are copied as strings; no arithmetic is done on
				// them here.
				vod.setPc(jsonObject.optString("pc"));
				vod.setPs(jsonObject.optString("ps"));
				vod.setPn(jsonObject.optString("pn"));
			}else if("VIDEO_JUMP_PAGE".equalsIgnoreCase(command)||"VIDEO_NEXT_PAGE".equalsIgnoreCase(command)||
					"VIDEO_PREVIOUS_PAGE".equalsIgnoreCase(command)||"VIDEO_PLAY_EPISODE".equalsIgnoreCase(command)||
					"VIDEO_INFO_POSITION".equalsIgnoreCase(command)||"VIDEO_PLAY_POSITION".equalsIgnoreCase(command)||
					"VIDEO_PLAY_CURRENT".equalsIgnoreCase(command)||"VIDEO_COLLECTION".equalsIgnoreCase(command)||
					"VIDEO_CANCEL_COLLECTION".equalsIgnoreCase(command)||"VIDEO_CHOOSE_EPISODE".equalsIgnoreCase(command)||
					"VIDEO_PROGRAM_DESCRIPTION".equalsIgnoreCase(command)||"VIDEO_PROGRAM_RECOMMENDATION".equalsIgnoreCase(command)||
					"VIDEO_PLAYER_PLAY".equalsIgnoreCase(command)||"VIDEO_PLAYER_PAUSE".equalsIgnoreCase(command)||
					"VIDEO_PLAYER_SEEK".equalsIgnoreCase(command)||"VIDEO_PLAYER_PLAY_START".equalsIgnoreCase(command)||
					"VIDEO_PLAYER_CLOSE".equalsIgnoreCase(command)||"VIDEO_CHANGE".equalsIgnoreCase(command)||
					"VIDEO_LAST_EPISODE".equalsIgnoreCase(command)||"VIDEO_NEXT_EPISODE".equalsIgnoreCase(command)||
					"VIDEO_PLAYER_CHANGE_SOURCE".equalsIgnoreCase(command)||"VIDEO_PLAYER_CHANGE_DECODER".equalsIgnoreCase(command)||
					"VIDEO_PLAYER_PLAY_END".equalsIgnoreCase(command)||"VIDEO_HISTORY_DEL".equalsIgnoreCase(command)||
					"VIDEO_HISTORY_CLEAR".equalsIgnoreCase(command)||"VIDEO_HISTORY_JUMP_PAGE".equalsIgnoreCase(command)||
					"VIDEO_HISTORY_PREVIOUS_PAGE".equalsIgnoreCase(command)||"VIDEO_HISTORY_NEXT_PAGE".equalsIgnoreCase(command)||
					"VIDEO_HISTORY_PLAY".equalsIgnoreCase(command)||"JUMP_START_PAGE".equalsIgnoreCase(command)||
					"VIDEO_COLLECTION_DEL".equalsIgnoreCase(command)||"VIDEO_COLLECTION_CLEAR".equalsIgnoreCase(command)||
					"VIDEO_COLLECTION_JUMP_PAGE".equalsIgnoreCase(command)||"VIDEO_COLLECTION_NEXT_PAGE".equalsIgnoreCase(command)||
					"VIDEO_COLLECTION_PREVIOUS_PAGE".equalsIgnoreCase(command)||"VIDEO_COLLECTION_PLAY".equalsIgnoreCase(command)||
					"JUMP_START_PAGE".equalsIgnoreCase(command) || "PREVIOUS_CHANNEL".equalsIgnoreCase(command)||
					"NEXT_CHANNEL".equalsIgnoreCase(command) || "LIVE_PLAY_INDEX".equalsIgnoreCase(command)){
				// Control branch: only the echoed domain, command and pars from "result" are kept;
				// without a "result" object this returns null even though the command matched.
				SemanticModel semanticModel=null;

				JSONObject object_result = jsonObject.optJSONObject("result");
				if (object_result != null) {
					semanticModel = new SemanticModel();
					JSONArray array_pars = object_result.optJSONArray("pars");
					List<Object> parameterVOs = parseParameters(array_pars);
					semanticModel.setPars(parameterVOs);
					semanticModel.setDomain(object_result.optString("domain"));
					semanticModel.setCommand(object_result.optString("command"));
				}
				// Returns at once instead of falling through to the shared return, since the data
				// variable is not used on this path.
				return semanticModel;
			}else if("VIDEO_INFO".equalsIgnoreCase(command)||"VIDEO_PLAY".equalsIgnoreCase(command)){
				DataPagerVO vo=new DataPagerVO();
				data=vo;
				vo.setTotal(jsonObject.optString("total"));
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				List<TvSoku> sokus=new ArrayList<TvSoku>();
				List<MoliTv> moliTvs = new ArrayList<MoliTv>();
				if(jsonArray!=null&&jsonArray.length()>0){
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object_item = jsonArray.optJSONObject(i);
						// The source match is case-sensitive and exact; these items are mapped by
						// fastjson straight from the item's JSON text, while all other items are
						// copied field by field below.
						if (StringUtils.isNotEmpty(object_item.optString("source"))&&object_item.optString("source").equals("youku")) {
							TvSoku info= JSON.parseObject(object_item.toString(),TvSoku.class);
							sokus.add(info);
						}else{
							if (object_item != null) {
								MoliTv moliTv = new MoliTv();
								List<Object> pars = parseParameters(object_item.optJSONArray("pars"));
								moliTv.setPars(pars);
								moliTv.setCurrent(object_item.optString("current"));
								// Numeric fields use optLong and optInt, which give 0 when the key
								// is missing or not numeric.
								moliTv.setId(object_item.optLong("id"));
								moliTv.setVid(object_item.optString("vid"));
								moliTv.setCover(object_item.optString("cover"));
								moliTv.setType(object_item.optString("type"));
								moliTv.setSubtype(object_item.optString("subtype"));
								moliTv.setName(object_item.optString("name"));
								moliTv.setDefinition(object_item.optString("definition"));
								moliTv.setSort(object_item.optInt("sort"));
								moliTv.setStatus(object_item.optString("status"));
								moliTv.setDirectors(object_item.optString("directors"));
								moliTv.setActors(object_item.optString("actors"));
								moliTv.setTags(object_item.optString("tags"));
								moliTv.setAreas(object_item.optString("areas"));
								moliTv.setUpdateNum(object_item.optString("updateNum"));
								moliTv.setTnum(object_item.optString("tnum"));
								moliTv.setDescription(object_item.optString("description"));
								moliTv.setAlias(object_item.optString("alias"));
								moliTv.setShowTime(object_item.optString("showTime"));
								moliTv.setIspay(object_item.optString("ispay"));
								moliTv.setCleanTitle(object_item.optString("cleanTitle"));
								moliTv.setIntegrity(object_item.optString("integrity"));
								moliTv.setDomain(object_item.optString("domain"));
								moliTv.setSource(object_item.optString("source"));
								JSONArray array_collections = object_item.optJSONArray("collections");
								// collections stays null, not empty, when the array is missing or
								// empty; episodes follow the same rule one level down.
								List<MoliCollection> moliCollections = null;
								if (array_collections != null && array_collections.length() > 0) {
									moliCollections = new ArrayList<MoliCollection>();
									for (int j = 0; j < array_collections.length(); j++) {
										JSONObject object_collection = array_collections.optJSONObject(j);
										MoliCollection moliCollection = null;
										if (object_collection != null) {
											moliCollection = new MoliCollection();
											moliCollection.setRecordId(object_collection.optLong("recordId"));
											moliCollection.setHosts(object_collection.optString("hosts"));
											moliCollection.setvType(object_collection.optString("vType"));
											moliCollection.setVid(object_collection.optString("vid"));
											moliCollection.setCollectionId(object_collection.optString("collectionId"));
											moliCollection.setTitle(object_collection.optString("title"));
											moliCollection.setNum(object_collection.optString("num"));
											moliCollection.setEpisodeCount(object_collection.optString("episodeCount"));
											moliCollection.setCollectionType(object_collection.optString("collectionType"));
											moliCollection.setContentType(object_collection.optString("contentType"));
											moliCollection.setStatus(object_collection.optString("status"));
											JSONArray array_episodes = object_collection.optJSONArray("episodes");
											List<MoliEpisode> moliEpisodes = null;
											if (array_episodes != null && array_episodes.length() > 0) {
												moliEpisodes = new ArrayList<MoliEpisode>();
												for (int k = 0; k < array_episodes.length(); k++) {
													JSONObject object_episode = array_episodes.optJSONObject(k);
													MoliEpisode moliEpisode = null;
													if (object_episode != null) {
														moliEpisode = new MoliEpisode();
														moliEpisode.setRecordId(object_episode.optLong("recordId"));
														moliEpisode.setCollectionId(object_episode.optString("collectionId"));
														moliEpisode.setEid(object_episode.optString("eid"));
														moliEpisode.setNumber(object_episode.optString("number"));
														moliEpisode.setTitle(object_episode.optString("title"));
														moliEpisode.setEpisodeDesc(object_episode.optString("episodeDesc"));
														moliEpisode.setImgUrl(object_episode.optString("imgUrl"));
														moliEpisode.setStatus(object_episode.optString("status"));
													}
													// A non-object episode slot still adds a null entry,
													// keeping list positions aligned with the JSON array
													// indexes.
													moliEpisodes.add(moliEpisode);
												}
											}
											moliCollection.setEpisodes(moliEpisodes);
										}
										// As with episodes, a non-object collection slot is stored
										// as null, so consumers must null-check each element.
										moliCollections.add(moliCollection);
									}
								}
								moliTv.setCollections(moliCollections);
								moliTvs.add(moliTv);
							}
						}
					}
				}
				// The MoliTv list wins whenever it has at least one item, so in a mixed reply the
				// fastjson-mapped items are dropped; for example 2 matching-source items plus 1
				// other give items holding only that 1 MoliTv. With no MoliTv the other list is
				// used, and it may be empty.
				if (moliTvs != null && moliTvs.size() > 0) {
						vo.setItems(moliTvs);
				}else{
					vo.setItems(sokus);
				}
				vo.setPc(jsonObject.optString("pc"));
				vo.setPs(jsonObject.optString("ps"));
				vo.setPn(jsonObject.optString("pn"));
			}
			// For the list and detail branches this is the built object; for an unmatched command
			// it is still null.
			return data;
		}
		return null;
	}


	/**
	 * Converts a "pars" array of key/value objects into ParameterVO entries typed as Object.
	 * Returns null for a null or empty array, otherwise a list with one entry per element, in
	 * array order.
	 */
	private static List<Object> parseParameters(JSONArray array_pars) {
		List<Object> parameterVOs = null;
		if (array_pars != null && array_pars.length() > 0) {
			parameterVOs = new ArrayList<Object>();

			for (int i = 0; i < array_pars.length(); i++) {

				JSONObject object_par = array_pars.optJSONObject(i);

				ParameterVO parameterVO = new ParameterVO();

				// Each element is read with optJSONObject, so every slot is expected to be an
				// object holding "key" and "value".
				parameterVO.setKey(object_par.optString("key"));

				parameterVO.setValue(object_par.optString("value"));
				// 该开关参数的值同时保存到本地配置
				if (AppConfig.SWITCH_KEY.equalsIgnoreCase(parameterVO.getKey())) {
					if ("true".equalsIgnoreCase(parameterVO.getValue())) {
						// Uses the application singleton as the context, so the RemoteApplication
						// instance must exist before any reply is parsed.
						Preferences.put(RemoteApplication.getInstance(), AppConfig.SWITCH_KEY, true);
					} else {
						Preferences.put(RemoteApplication.getInstance(), AppConfig.SWITCH_KEY, false);
					}
				}
				parameterVOs.add(parameterVO);
			}
			return parameterVOs;
		}
		return parameterVOs;
	}


	/**
	 * App语义分析响应参数解析
	 * @param object_data
	 */
	private static SemanticModel parseAppSemantic(JSONObject object_data) {

		// Returns a non-null SemanticModel for any non-null data; when "result" is missing the
		// model is returned with its fields unset instead of null.
		SemanticModel semanticModel = null;

		if(object_data!=null){

			semanticModel = new SemanticModel();

			JSONObject object_result = object_data.optJSONObject("result");

			List<Object> objects = null;

			if(object_result!=null){
				JSONArray array_pars = object_result.optJSONArray("pars");
				// pars may be null here if "result" has no "pars" array or an empty one.
				objects = parseParameters(array_pars);

				semanticModel.setPars(objects);

				semanticModel.setDomain(object_result.optString("domain"));

				semanticModel.setCommand(object_result.optString("command"));
			}

		}
		return semanticModel;
		
	}
	
	
	/**
	 * 车票语义分析响应参数解析
	 * @param object_data
	 */
	private static SemanticModel parseTicketSemantic(JSONObject object_data) {
		
		
		return null;
	}
	
	
	/**
	 * 电商语义分析响应参数解析
	 * @param object_data
	 */
	private static SemanticModel parseShopSemantic(JSONObject object_data) {
		// Same result-to-SemanticModel mapping as the APP parser: a non-null model for non-null
		// data, filled only when "result" exists.
		SemanticModel semanticModel = null;

		if(object_data!=null){

			semanticModel = new SemanticModel();

			JSONObject object_result = object_data.optJSONObject("result");
			
			List<Object> objects = null;

			if(object_result!=null){
				JSONArray array_pars = object_result.optJSONArray("pars");
				objects = parseParameters(array_pars);

				semanticModel.setPars(objects);

				semanticModel.setDomain(object_result.optString("domain"));

				semanticModel.setCommand(object_result.optString("command"));
			}

		}
		return semanticModel;
	}
	
	
	/**
	 * 自定义语义分析响应参数解析
	 * @param object_data
	 */
	private static SemanticModel parseCustomizedSemantic(JSONObject object_data) {
		// Same mapping as the other semantic parsers; the switch preference may be updated as a
		// side effect through parseParameters.
		SemanticModel semanticModel = null;

		if(object_data!=null){

			semanticModel = new SemanticModel();

			JSONObject object_result = object_data.optJSONObject("result");
			
			List<Object> objects = null;

			if(object_result!=null){
				JSONArray array_pars = object_result.optJSONArray("pars");
				objects = parseParameters(array_pars);

				semanticModel.setPars(objects);

				semanticModel.setDomain(object_result.optString("domain"));

				semanticModel.setCommand(object_result.optString("command"));
			}

		}
		return semanticModel;
	}
	
	
	/**
	 * 浏览器语义分析响应参数解析
	 * @param object_data
	 */
	private static SemanticModel parseWebsiteSemantic(JSONObject object_data) {
		// Same mapping as the other semantic parsers, used for the WEBSITE domain.
		SemanticModel semanticModel = null;

		if(object_data!=null){

			semanticModel = new SemanticModel();

			JSONObject object_result = object_data.optJSONObject("result");
			
			List<Object> objects = null;

			if(object_result!=null){
				JSONArray array_pars = object_result.optJSONArray("pars");
				objects = parseParameters(array_pars);

				semanticModel.setPars(objects);

				semanticModel.setDomain(object_result.optString("domain"));

				semanticModel.setCommand(object_result.optString("command"));
			}

		}
		return semanticModel;
	}
	
	
	/**
	 * 电视语义分析响应参数解析
	 * @param object
	 */
	private static ApiRequest parseTvSemantic(JSONObject object) {

		// Builds an ApiRequest with a typed List<ParameterVO>, not the List<Object> used by the
		// other semantic parsers. Its loop does not go through parseParameters, so TV replies
		// never touch the switch preference.
		ApiRequest tvRequest = null;

		if (object != null) {
			
			tvRequest = new ApiRequest();

			JSONObject object_result = object.optJSONObject("result");
			if (object_result != null) {
				JSONArray array_pars = object_result.optJSONArray("pars");
				
				// pars is left unset when the array is missing or empty, and non-object elements
				// are skipped rather than added as empty parameters.
				if(array_pars!=null&&array_pars.length()>0){
					
					List<ParameterVO> list_ParameterVOs = new ArrayList<ParameterVO>();
					
					for(int i=0;i<array_pars.length();i++){
						
						JSONObject object_item = array_pars.optJSONObject(i);
						
						if(object_item!=null){
							
							ParameterVO parameterVO = new ParameterVO();
							
							parameterVO.setKey(object_item.optString("key"));
							
							parameterVO.setValue(object_item.optString("value"));
							
							list_ParameterVOs.add(parameterVO);
						}
						
					}
					
					tvRequest.setPars(list_ParameterVOs);
					
				}
				
				// domain and command are set whenever "result" exists, even when there are no
				// parameters.
				tvRequest.setDomain(object_result.optString("domain"));
				
				tvRequest.setCommand(object_result.optString("command"));
			}
		}

		return tvRequest;
	}

	
	/**
	 * 天气语义响应解析
	 * @param object_data
	 */
	public static BaseWeatherResult parseWeather(JSONObject object_data) {
		// Returns null only for null data; a reply without "result" gives an empty
		// BaseWeatherResult.
		BaseWeatherResult baseWeatherResult = null;
		if (object_data != null) {
			baseWeatherResult = new BaseWeatherResult();
			JSONObject object_result = object_data.optJSONObject("result");
			if (object_result != null) {
				baseWeatherResult.setCity(object_result.optString("city"));
				baseWeatherResult.setCityid(object_result.optString("cityid"));
				baseWeatherResult.setTextContent(object_result.optString("textContent"));
				baseWeatherResult.setBaseImgPath(object_result.optString("baseImgPath"));
				
				JSONObject object_today = object_result.optJSONObject("today");
				// parseTodayWeather returns null for a missing "today", so the today field can be
				// null while the forecast is filled.
				BaseWeatherTodayTemp todayTemp = parseTodayWeather(object_today);
				baseWeatherResult.setToday(todayTemp);

				JSONArray array_forecast = object_result.optJSONArray("forecast");
				// The forecast stays null when the array is missing or empty; a non-object element
				// adds a null day, so indexes match the JSON array.
				List<BaseWeatherTodayTemp> forecast = null;
				if (array_forecast != null && array_forecast.length() > 0) {
					forecast = new ArrayList<BaseWeatherTodayTemp>();
					for (int i = 0; i < array_forecast.length(); i++) {
						JSONObject object_day = array_forecast.optJSONObject(i);
						BaseWeatherTodayTemp dayTemp = parseTodayWeather(object_day);
						forecast.add(dayTemp);
					}
					
				}
				baseWeatherResult.setForecast(forecast);
			}
		}
		return baseWeatherResult;
	}
	
	/**
	 * 股票解析
	 * @param object_data
	 */
	public static BaseStockInfo parseStock(JSONObject object_data) {
		// Copies every stock field as a raw string; numbers are not parsed, so formats such as
		// percentages pass through unchanged.
		BaseStockInfo baseStockInfo = null;
		if (object_data != null) {
			baseStockInfo = new BaseStockInfo();
			JSONObject object_result = object_data.optJSONObject("result");
			if (object_result != null) {
				baseStockInfo.setName(object_result.optString("name"));//name	股票名称
				baseStockInfo.setCode(object_result.optString("code"));//code	股票代码
				baseStockInfo.setTodayOpenPrice(object_result.optString("todayOpenPrice"));//todayOpenPrice	今日开盘价格
				baseStockInfo.setPriceTime(object_result.optString("priceTime"));//priceTime	执行时间
				baseStockInfo.setRecentPrice(object_result.optString("recentPrice"));//recentPrice	当前价格
				baseStockInfo.setLowTransPrice(object_result.optString("lowTransPrice"));//lowTransPrice	最低成交价
				baseStockInfo.setTransAmount(object_result.optString("transAmount"));//transAmount	股票成交量
				baseStockInfo.setPriceDate(object_result.optString("priceDate"));//priceDate	当前股票日期
				baseStockInfo.setYesterdayClosePrice(object_result.optString("yesterdayClosePrice"));//yesterdayClosePrice	昨日收盘价格
				baseStockInfo.setTurnoverRate(object_result.optString("turnoverRate"));//	turnoverRate 换手率
				baseStockInfo.setCurrentValue(object_result.optString("currentValue"));//	currentValue 流通市值
				baseStockInfo.setTtm(object_result.optString("ttm"));
				baseStockInfo.setTotalValue(object_result.optString("totalValue"));//	totalValue 总市值
				baseStockInfo.setNetValue(object_result.optString("netValue"));//	netValue 每股净资产
				baseStockInfo.setHighTransPrice(object_result.optString("highTransPrice"));//	highTransPrice 最高成交价
				baseStockInfo.setTransSum(object_result.optString("transSum"));//	transSum 成交情况
				baseStockInfo.setAmplitude(object_result.optString("amplitude"));//	amplitude 振幅
				baseStockInfo.setMin_img(object_result.optString("min_img"));//	min_img 分时图
				baseStockInfo.setDaily_img(object_result.optString("daily_img"));//	daily_img 日图
				baseStockInfo.setWeekly_img(object_result.optString("weekly_img"));//	weekly_img 周图
				baseStockInfo.setMonthly_img(object_result.optString("monthly_img"));//	monthly_img 月图
				baseStockInfo.setRaf(object_result.optString("raf"));//	raf 涨跌幅
				baseStockInfo.setRafScale(object_result.optString("rafScale"));//	rafScale 波动幅度
			}
		}
		return baseStockInfo;
	}
	
	/**
	 * 解析今日天气
	 * @param object_today
	 * @return	今日天气，无值则返回NULL
	 */
	private static BaseWeatherTodayTemp parseTodayWeather(JSONObject object_today) {
		// Shared by the today field and each forecast day, so both use the same nine keys.
		BaseWeatherTodayTemp todayTemp = null;
		if (object_today != null) {
			todayTemp = new BaseWeatherTodayTemp();
			todayTemp.setDate(object_today.optString("date"));
			todayTemp.setWeek(object_today.optString("week"));
			todayTemp.setFengxiang(object_today.optString("fengxiang"));
			todayTemp.setFengli(object_today.optString("fengli"));
			todayTemp.setHightemp(object_today.optString("hightemp"));
			todayTemp.setLowtemp(object_today.optString("lowtemp"));
			todayTemp.setType(object_today.optString("type"));
			todayTemp.setImg(object_today.optString("img"));
			todayTemp.setCurTemp(object_today.optString("curTemp"));
		}
		return todayTemp;
	}
	
	/**
	 * Returns null only for null data. Each pars element becomes one Music, and which fields are
	 * read depends on the command.
	 */
	public static MusicResult parseMusic(JSONObject object_data ){
		MusicResult musicResult = null;

		if (object_data != null) {
			musicResult = new MusicResult();
			JSONObject object_result = object_data.optJSONObject("result");
			if(object_result!=null){
				musicResult.setDomain(object_result.optString("domain"));
				musicResult.setCommand(object_result.optString("command"));

				JSONArray array_pars = object_result.optJSONArray("pars");

				// musics is left unset when pars is missing or empty, so the list can be null.
				if(array_pars!=null&&array_pars.length()>0){
					List<Music> musics = new ArrayList<Music>();
					Music music;
					for(int i=0;i<array_pars.length();i++){
						//解析pars JSONObject	json返回参数
						JSONObject object_music = array_pars.optJSONObject(i);
						music = new Music();
						//音乐解析
						if("COMMAND_MUSIC_SEARCH".equalsIgnoreCase(object_result.optString("command"))||"COMMAND_MUSIC_SINGLE".equalsIgnoreCase(object_result.optString("command"))){
							music.setSongId(object_music.optString("songId"));
							music.setSingerId(object_music.optString("singerId"));
							music.setSong(object_music.optString("song"));
							music.setSinger(object_music.optString("singer"));
							music.setSpic(object_music.optString("spic"));
							music.setBpic(object_music.optString("bpic"));
							music.setDefultPlayUrl(object_music.optString("defultPlayUrl"));
							music.setPlayUrl(object_music.optString("playUrl"));
							music.setLyric(object_music.optString("lyric"));
							music.setShowSinger(object_music.optString("showSinger"));
						}else if ("MUSIC_PLAY".equalsIgnoreCase(object_result.optString("command"))||"MUSIC_PLAYER_CHANGE_PATTERN".equalsIgnoreCase(object_result.optString("command"))||
								"MUSIC_PLAYER_SEEK".equalsIgnoreCase(object_result.optString("command"))) {
							music.setKey(object_music.optString("key"));
							music.setValue(object_music.optString("value"));
						}
						// A Music is added even when the command matches neither group, leaving
						// one Music with unset fields per element.
						musics.add(music);
					}
					musicResult.setMusics(musics);
				}
			}

		}

		return musicResult;

	}
	
	
	/**
	 * 解析云知声语义理解结果
	 * @param json
	 * @throws JSONException 
	 */
	public static CompositeResult parseGardario(String json) throws JSONException {
		
		// Parses raw JSON text for the gardario services. A non-empty string that is not valid
		// JSON throws JSONException from the JSONObject constructor, and a string rejected by
		// StringUtils.isNotEmpty gives null.
		CompositeResult yzsParse = null;
		
		if(StringUtils.isNotEmpty(json)){
			
			JSONObject object_yzs = new JSONObject(json);
			
			yzsParse = new CompositeResult();
			if(object_yzs!=null){
				
				// optInt gives 0 when "rc" is missing, so a reply without rc takes the success
				// branch.
				int rc = object_yzs.optInt("rc");
				String text = object_yzs.optString("text");
				String service = object_yzs.optString("service");
				String code = object_yzs.optString("code");
				
				// rc, text, service and code are always copied, so an unknown service still
				// returns a CompositeResult with these four fields.
				yzsParse.setRc(rc);
				yzsParse.setText(text);
				yzsParse.setService(service);
				yzsParse.setCode(code);
				
				// rc 0 runs the service-specific parser; any other value fills only an error on
				// the matching service result.
				switch (rc) {
				case 0:
					if(StringUtils.isNotEmpty(service)){
						if(service.equalsIgnoreCase("cn.gardario.weather")){
							// The parser can return null only for a null input, so these null
							// checks do not skip a result for a non-null reply.
							WeatherReport weather = parseWeatherService(object_yzs);
							if(weather!=null){
								yzsParse.setWeather(weather);
							}
							
						}else if(service.equalsIgnoreCase("cn.gardario.calendar")){
							CalendarResult calendar = parseCalendarService(object_yzs);
							if(calendar!=null){
								yzsParse.setCalendar(calendar);
							}
							
						}else if(service.equalsIgnoreCase("cn.gardario.calculator")){
							CalculatorResult calculator = parseCalculatorService(object_yzs);
							if(calculator!=null){
								yzsParse.setCalculator(calculator);
							}
							
						}else if(service.equalsIgnoreCase("cn.gardario.chat")){
							ChitChatReply chitChat = parseChatService(object_yzs);
							if(chitChat!=null){
								yzsParse.setChitChat(chitChat);
							}
						}else if(service.equalsIgnoreCase("cn.gardario.stock")){
							StockQuote stock = parseStockService(object_yzs);
							if (stock != null) {
								yzsParse.setStock(stock);
							}
						}
					}
					break;

				// Non-zero rc: weather takes the server's error message, while the other services
				// get a fixed Chinese message regardless of what the server said.
				default:
					if(StringUtils.isNotEmpty(service)){
						if(service.equalsIgnoreCase("cn.gardario.weather")){
							WeatherReport weather = new WeatherReport();
							
							JSONObject object_error = object_yzs.optJSONObject("error");
							// Unlike the other services, weather is attached only when an "error"
							// object exists; otherwise it stays unset.
							if(object_error!=null){
								weather.setError(object_error.optString("message"));
								yzsParse.setWeather(weather);
							}
							
						}else if(service.equalsIgnoreCase("cn.gardario.stock")){
							StockQuote stock = new StockQuote();
							
							stock.setError("主人，没有找到您要的股票");
							
							yzsParse.setStock(stock);
							
						}else if(service.equalsIgnoreCase("cn.gardario.calendar")){
							CalendarResult calendar = new CalendarResult();
							
							calendar.setError("主人，没有找到您要的日历");
							
							yzsParse.setCalendar(calendar);
							
						}else if(service.equalsIgnoreCase("cn.gardario.calculator")){
							CalculatorResult calculator = new CalculatorResult();
							
							calculator.setError("主人，我暂时算不出来");
							
							yzsParse.setCalculator(calculator);
							
						}else if(service.equalsIgnoreCase("cn.gardario.chat")){
							ChitChatReply chitChat = new ChitChatReply();
							
							chitChat.setError("主人，我暂时不想聊天");
							
							yzsParse.setChitChat(chitChat);
						}
					}
					break;
				}
			}
			
		}
		
		return yzsParse;
	
	}
	
	
	
	/**
	 * 解析天气语义理解结果
	 * @param object_yzs
	 * @throws JSONException 
	 */
	private static WeatherReport parseWeatherService(JSONObject object_yzs) throws JSONException {
		
		// Reads the asked-for city and date from semantic.intent, then copies details from the
		// weatherDays entry whose date equals that focusDate.
		WeatherReport weather = null;
		
		if(object_yzs!=null){
			weather = new WeatherReport();
			JSONObject object_semantic = object_yzs.optJSONObject("semantic");
			if(object_semantic!=null){
				
				// Assumes "intent" is present whenever "semantic" is; city and focusDate come only
				// from here.
				JSONObject object_intent = object_semantic.optJSONObject("intent");
				
				String city = object_intent.optString("city");
				String focusDate = object_intent.optString("focusDate");
				
				weather.setCity(city);
				weather.setFocusDate(focusDate);
			
			}
			JSONObject object_data = object_yzs.optJSONObject("data");
			if(object_data!=null){
				
				// header is read once but only stored on the report when a day matches.
				String header = object_data.optString("header");
				
				JSONObject object_result = object_data.optJSONObject("result");
				if(object_result!=null){
					
					JSONArray array_weatherDays = object_result.optJSONArray("weatherDays");
					if(array_weatherDays!=null&&array_weatherDays.length()>0){
						
						for(int i=0;i<array_weatherDays.length();i++){
							
							// Unlike the opt calls, getJSONObject throws JSONException when an
							// element is not an object. That exception propagates out through
							// parseGardario.
							JSONObject object = array_weatherDays.getJSONObject(i);
							
							String year = object.optString("year");
							String month = object.optString("month");
							String day = object.optString("day");
							String weatherDay;
							// Builds the key compared with focusDate by zero-padding a one-digit
							// month and day. For example, year "2016", month "3", day "5" gives
							// "2016-03-05", and month "11", day "15" gives "2016-11-15".
							if(day.length() == 1){
								day = "0" + day;
							}
							// Integer.valueOf requires a numeric month string; a non-numeric or
							// empty month throws NumberFormatException, which is not a
							// JSONException and is not caught here.
							if(Integer.valueOf(month) < 10){
								weatherDay = year + "-0" + month + "-" +day;
							}else {
								weatherDay = year + "-" + month + "-" +day;
							}
							// The match is case-insensitive against focusDate, which must use the
							// same yyyy-MM-dd form. If several days match, the last one wins, and
							// with no match or no focusDate only city and focusDate are set.
							if(StringUtils.isNotEmpty(weatherDay)&&weatherDay.equalsIgnoreCase(weather.getFocusDate())){
							
								String weatherText = object.optString("weather");
								String highestTemperature = object.optString("highestTemperature");
								String lowestTemperature = object.optString("lowestTemperature");
								String currentTemperature = object.optString("currentTemperature");
								String wind = object.optString("wind");
								
								weather.setHeader(header);
								weather.setWeather(weatherText);
								weather.setHighestTemperature(highestTemperature);
								weather.setLowestTemperature(lowestTemperature);
								weather.setCurrentTemperature(currentTemperature);
								weather.setWind(wind);
								
							}
							
						}
					}
						
				}
				
			}
		}
		
		
		// Returns null only for null input, so callers get a report even when no day matched.
		return weather;
	}

	/**
	 * 解析股票语义理解结果
	 * @param object_yzs
	 * @throws JSONException 
	 */
	private static StockQuote parseStockService(JSONObject object_yzs) throws JSONException {
		
		// Fills the report from two places: semantic.intent supplies the requested id, name and
		// exchange, and data.result supplies the quote.
		StockQuote stock = null;
		
		if(object_yzs!=null){
			
			stock = new StockQuote();
			
			JSONObject object_semantic = object_yzs.optJSONObject("semantic");
			if(object_semantic!=null){
				
				JSONObject object_intent = object_semantic.optJSONObject("intent");
				
				if(object_intent!=null){
					
					String stockId = object_intent.optString("id");
					String stockName = object_intent.optString("name");
					String exchange = object_intent.optString("exchange");
					
					stock.setStockId(stockId);
					// setName takes the name from the intent, while setStockName below takes the
					// name from the result, so the two can differ.
					stock.setName(stockName);
					stock.setExchange(exchange);
					
				}
			}
			
			JSONObject object_data = object_yzs.optJSONObject("data");
			if(object_data!=null){
				
				JSONObject object_result = object_data.optJSONObject("result");
				
				// The locals start as null but are set only inside the result check, so they stay
				// unused when "result" is missing.
				String mChartImgUrl = null;//K线图地址
				String mName = null;//股票名称
				String mCode = null;//股票代码
				String mCurrentPrice = null;//当前价格
				String mChangeAmount = null;//涨跌额
				String mChangeRate = null;//涨跌幅
				String mHighestPrice = null;//最高价
				String mLowestPrice = null;//最低价
				String mtradingVolume = null;//成交量
				String dataSourceName = null;//数据源名称
				String mUpdateTime = null;//更新时间
				String mYesterdayClosingPrice = null;//昨日收盘价格
				String mTodayOpeningPrice = null;//今日开盘价格
				String errorCode = null;//错误码
				
				if(object_result!=null){
					
					mChartImgUrl = object_result.optString("mChartImgUrl");
					mName = object_result.optString("mName");
					mCode = object_result.optString("mCode");
					mCurrentPrice = object_result.optString("mCurrentPrice");
					mChangeAmount = object_result.optString("mChangeAmount");
					mChangeRate = object_result.optString("mChangeRate");
					mHighestPrice = object_result.optString("mHighestPrice");
					mLowestPrice = object_result.optString("mLowestPrice");
					mtradingVolume = object_result.optString("mtradingVolume");
					dataSourceName = object_result.optString("dataSourceName");
					mUpdateTime = object_result.optString("mUpdateTime");
					mYesterdayClosingPrice = object_result.optString("mYesterdayClosingPrice");
					mTodayOpeningPrice = object_result.optString("mTodayOpeningPrice");
					errorCode = object_result.optString("errorCode");
					
					stock.setChartImgUrl(mChartImgUrl);
					stock.setStockName(mName);
					stock.setStockCode(mCode);
					stock.setCurrentPrice(mCurrentPrice);
					stock.setChangeAmount(mChangeAmount);
					stock.setChangeRate(mChangeRate);
					stock.setHighestPrice(mHighestPrice);
					stock.setLowestPrice(mLowestPrice);
					stock.setTradingVolume(mtradingVolume);
					stock.setUpdateTime(mUpdateTime);
					stock.setYesterdayClosingPrice(mYesterdayClosingPrice);
					stock.setTodayOpeningPrice(mTodayOpeningPrice);
					stock.setErrorCode(errorCode);
					stock.setDataSourceName(dataSourceName);
				
				}
				
				// The general text is read only when "data" exists, since this check sits inside
				// the data block; a reply with "general" but no "data" leaves the text unset.
				JSONObject object_general = object_yzs.optJSONObject("general");
				if(object_general!=null){
					
					String text = object_general.optString("text");
					
					stock.setText(text);
					
				}
				
			}
		}
		
		return stock;
	}
	
	/**
	 * 解析日历语义理解结果
	 * @param object_yzs
	 * @throws JSONException 
	 */
	private static CalendarResult parseCalendarService(JSONObject object_yzs) throws JSONException {
		
		// Keeps only data.result.resultText; a non-null result is returned even when these keys
		// are missing.
		CalendarResult calendar = null;
		
		if(object_yzs!=null){
			calendar = new CalendarResult();
			JSONObject object_data = object_yzs.optJSONObject("data");
			if(object_data!=null){
				
				JSONObject object_result = object_data.optJSONObject("result");
				
				String resultText = null;//结果
				
				if(object_result!=null){
					
					resultText = object_result.optString("resultText");
					
					calendar.setResultText(resultText);
					
				}
				
			}
		}
		
		return calendar;
	}
	
	
	/**
	 * 解析计算器语义理解结果
	 * @param object_yzs
	 * @throws JSONException 
	 */
	private static CalculatorResult parseCalculatorService(JSONObject object_yzs) throws JSONException {
		
		// Copies the expression and the computed value from data.result, plus the spoken text from
		// "general".
		CalculatorResult calculator = null;
		
		if(object_yzs!=null){
			calculator = new CalculatorResult();
			JSONObject object_data = object_yzs.optJSONObject("data");
			if(object_data!=null){
				
				JSONObject object_result = object_data.optJSONObject("result");
				
				String expression = null;//表达式
				String value = null;//计算结果
				
				if(object_result!=null){
					
					expression = object_result.optString("expression");
					value = object_result.optString("value");
					
					calculator.setExpression(expression);
					calculator.setValue(value);
				}
			}
			
			// Unlike the stock parser, the general text is read whether or not "data" exists.
			JSONObject object_general = object_yzs.optJSONObject("general");
			if(object_general!=null){
				
				String text = object_general.optString("text");
				
				calculator.setText(text);
				
			}
		}
		
		return calculator;
	}
	
	/**
	 * 解析闲聊语义理解结果
	 * @param object_yzs
	 * @throws JSONException 
	 */
	private static ChitChatReply parseChatService(JSONObject object_yzs) throws JSONException {
		
		// Keeps only general.text; missing "general" leaves the reply's text unset but non-null.
		ChitChatReply chitChat = null;
		
		if(object_yzs!=null){
			chitChat = new ChitChatReply();
			JSONObject object_general = object_yzs.optJSONObject("general");
			if(object_general!=null){
				
				String text = object_general.optString("text");
				
				chitChat.setText(text);
				
			}
		}
		
		return chitChat;
	}
	
	
	/**
	 * 解析xunfei实时语音控制聊天
	 * @param json
	 */
	public static AssistantReply parseXunfeiChat(String json) {

		// Unlike parseGardario, malformed JSON is caught here: the stack trace is printed and a
		// reply with no fields set is returned. An empty input gives null.
		AssistantReply xfChat = null;

		if(StringUtils.isNotEmpty(json)){

			xfChat = new AssistantReply();

			JSONObject object_chat;
			try {
				object_chat = new JSONObject(json);

				if(object_chat!=null){

					String service = object_chat.optString("service");

					// Only a service equal to "chat", ignoring case, fills the reply; any other
					// service returns the reply with its fields unset.
					if(StringUtils.isNotEmpty(service)&&service.equalsIgnoreCase("chat")){

						JSONObject object_answer = object_chat.optJSONObject("answer");

						xfChat.setText(object_chat.optString("text"));
						// The answer is null when "answer" is missing or not an object, and ""
						// when it has no text, so callers should check for both.
						xfChat.setAnswer(object_answer != null ? object_answer.optString("text") : null);
						xfChat.setService(service);

					}

				}


			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return xfChat;

	}

}
