/*
 * Sends GET and POST requests to the app's servers and returns the reply as a string, a
 * Gson-parsed object or raw bytes. Each public method first turns a relative path into a full URL
 * with processUrl. Most then add session parameters with dealToken, the __oemid value and a
 * signature with sign, in an order that differs per method. createPostRequest and
 * setHttpClientAgent build the request, and getHttpClient makes a fresh client for each call.
 * Non-200 statuses, empty bodies, out-of-memory while reading, JSON errors and caught exceptions
 * are returned as ResultEntity error values, so callers check the returned content.
 */
package com.sytavia.manager.tool.util;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.ResultErrorEntity;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 处理Http请求中转服务器
 *
 */
public class WebServer {
	/**
	 * Private constructor; only the static methods are used.
	 */
	private WebServer(){
		
	}
	
	/**
	 * A null url, or one already starting with "http", is returned unchanged. Otherwise one
	 * leading slash is dropped and the path is joined to CONSTANT.MOBILE_SERVER with exactly one
	 * slash. For example, "/user/info" with a base lacking a trailing slash gives base +
	 * "/user/info".
	 */
	private static String processUrl(String url){
		if (url != null && !url.startsWith("http")){
			// 判断是什么地址类型
			if (url.startsWith("/"))
				url = url.substring(1);
			// 拼接完整地址
			if (!CONSTANT.MOBILE_SERVER.endsWith("/"))
				url = CONSTANT.MOBILE_SERVER + "/" + url;
			else
				url = CONSTANT.MOBILE_SERVER + url;
		}
		return url;
	}
	
	//签名
	private static String sign(String url){
		// Skips signing when the url already has a sign= or random= parameter, so a second call
		// does not sign again. Null or empty urls are returned as they are.
		if(!Util.isEmptyOrNullString(url) && url.indexOf("sign=") == -1 && url.indexOf("random=") == -1)
			return Util.setSign(url);
		return url;
	}
	/**
	 * Adds __corpid, __userid and __devflag from LoginSession, each only if its name is not
	 * already in the url. The first one added uses "?" when the url has no query yet. For "list"
	 * the result is "list?__corpid=C&__userid=U&__devflag=D". Afterwards a non-empty url always
	 * contains "?", which the byte methods rely on when they append with "&".
	 */
	private static String dealToken(String url){
		if (!Util.isEmptyOrNullString(url)) {
			if (url.indexOf("__corpid")==-1) {
				if (url.indexOf("?")==-1) {
					url+="?__corpid="+LoginSession.getInstance().getCorpId();
				}else {
					url+="&__corpid="+LoginSession.getInstance().getCorpId();
				}
			}
			if (url.indexOf("__userid")==-1) {
				if (url.indexOf("?")==-1) {
					url+="?__userid="+LoginSession.getInstance().getUserId();
				}else {
					url+="&__userid="+LoginSession.getInstance().getUserId();
				}
			}
			if (url.indexOf("__devflag")==-1) {
				if (url.indexOf("?")==-1) {
					url+="?__devflag="+LoginSession.getInstance().getDevFlag();
				}else {
					url+="&__devflag="+LoginSession.getInstance().getDevFlag();
				}
			}
		}
		return url;
	}
	
	
	// 获取字符转换器
	private static Gson getJsonProcessor() {
		// Longs are written as JSON strings and NaN and infinite values are allowed; hcPostData
		// uses this processor for parsing replies.
		GsonBuilder builder = new GsonBuilder();
		builder.setLongSerializationPolicy(LongSerializationPolicy.STRING);
		builder.serializeSpecialFloatingPointValues();

		return builder.create();
	}
	
	// 设置请求代理
	private static void setHttpClientAgent(HttpRequestBase req, String host) {
		if(req != null){
			req.addHeader("X-Requested-With", "XMLHttpRequest");
			// The agent combines the http.agent system property, the network type, the Android
			// release and the app version, and is URL-encoded as a whole before being set.
			final String httpAgent = System.getProperty("http.agent")+";zztxapp"+NetworkUtils.netType+";ostype/android"+Build.VERSION.RELEASE+";app:"+GlobalConfig.getVersion();
			String enAgent;
			try {
				enAgent = URLEncoder.encode(httpAgent, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				enAgent = httpAgent.replaceAll("[^u4e00-u9fa5]", "");
			}
			req.setHeader("User-Agent", enAgent);
			// host comes from ServerUtils.dealUrl. When it is present, the request goes to
			// re.ipOrUrl while this Host header still names the domain.
			if(host != null)
				req.setHeader("Host", host);
		}
	}
	
	private static HttpPost createPostRequest(String url, String PostParam) throws Exception{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		if(!Util.isEmptyOrNullString(PostParam)){
			// Splits on "&" and then on the first "=" only, without decoding. For example,
			// "a=1&b&c=x=y" gives a="1", b="" and c="x=y". UrlEncodedFormEntity then encodes the
			// pairs as UTF-8 form data.
			String[] rawParams = PostParam.split("&");
			for(String param : rawParams) {
				String vals[] = param.split("=", 2);
				if(vals.length == 2){
					params.add(new BasicNameValuePair(vals[0], vals[1]));
				} else {
					params.add(new BasicNameValuePair(vals[0],""));
				}
			}
		}
		return createPostRequest(url, params);
	}
	
	private static HttpPost createPostRequest(String url, List<BasicNameValuePair> params) throws Exception{
		ServerUtils.Entity re = ServerUtils.dealUrl(url);
		HttpPost postMethod = new HttpPost(re.ipOrUrl);
		if (params != null) {
			HttpEntity requestEntity = new UrlEncodedFormEntity(params, "UTF-8");
			postMethod.setEntity(requestEntity);
		}
		setHttpClientAgent(postMethod, re.domain);
		return postMethod;
	}
	
	private static HttpClient getHttpClient() {
		// A new client is made for every request, with a 60 second connection timeout, HTTP/1.1
		// and a UTF-8 content charset.
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "utf-8");
		return httpClient;
	}
	
	public static String hcGetData(String url){
		// Adds the session parameters and signs by default.
		return hcGetData(url,true);
	}
	
	public static String hcGetData(String url,boolean isAutoAppendSignParam){
		//url处理：对mobile,__corpid,__userid，sign处理，动态添加到url之后
		url = processUrl(url);
		// When false, only the base URL and __oemid are applied and the query stays as given.
		if(isAutoAppendSignParam){
			url = dealToken(url);
			url = sign(url);
		}
		// Added after sign has run, so sign's input does not contain __oemid.
		if(CONSTANT.oemId != null){
			if (url.indexOf("?")==-1) {
				url += "?__oemid=" + CONSTANT.oemId;
			}else {
				url += "&__oemid=" + CONSTANT.oemId;
			}
		}
		
		MyLog.i("hcGetData_url=" + url);
		try {
			ServerUtils.Entity re = ServerUtils.dealUrl(url);
			HttpGet getMethod = new HttpGet(re.ipOrUrl);
			setHttpClientAgent(getMethod, re.domain);
			HttpClient httpClient = getHttpClient();
			HttpResponse response = httpClient.execute(getMethod);
			int code = response.getStatusLine().getStatusCode();
			String result = "";
			// Only status 200 yields the body; any other status becomes an error string built from
			// that code.
			if (HttpStatus.SC_OK == code) {
				try {
					result = EntityUtils.toString(response.getEntity(),"UTF-8");
				} catch (OutOfMemoryError e) {
					new ErrorLog().uploadToBaidu(null,"PostData_OOM", "hcGetData  "+url);
					result = new ResultEntity<Object>(new ResultErrorEntity("内存不足，请清理内存后再试")).toString();
					return result;
				}
				if (Util.isEmptyOrNullString(result)) {
					// 100005 is the code this class uses for a 200 reply with an empty body.
					result = ResultEntity.getResponseCodeError(100005)
							.toString();
				}else {
					MyLog.i(url+"----------------------------------"+result);
				}
			} else {
				result = ResultEntity.getResponseCodeError(code).toString();
			}
			return result;
		} catch (Exception e) {
			return ResultEntity.getHttpError(e).toString();
		}
	}
	
	// POST 请求，并将返回结果解析为指定类型
	public static <T> T hcPostData(String url, PostParams postParams,
			Type typeOfT) {
		url = processUrl(url);
		url = sign(url);
		
		// A missing PostParams is replaced so that __oemid can still be added.
		if(postParams == null)
			postParams = new PostParams(false);
		
		if (CONSTANT.oemId != null) {
			postParams.add("__oemid", CONSTANT.oemId);
		}
		
		if(MyLog.isShowLog()){
			// Logs go to the IM log when the url is on CONSTANT.IM_SERVER.
			if(url.startsWith(CONSTANT.IM_SERVER))
				MyLog.i_im("url="+url+"_POSTPARAM="+postParams.getParams());
			else
				MyLog.i("url="+url+"_POSTPARAM="+postParams.getParams());
		}

		T resultBean = null;
		try {
			// Uses the list overload, so the pairs already held by PostParams are sent without
			// being re-split.
			HttpPost postMethod=createPostRequest(url, postParams.getList());
			HttpClient httpClient = getHttpClient();
			HttpResponse response = httpClient.execute(postMethod);
			int code = response.getStatusLine().getStatusCode();
			String result = "";
			if (HttpStatus.SC_OK == code) {
				try {
					result = EntityUtils.toString(response.getEntity(),"UTF-8");
				} catch (OutOfMemoryError e) {
					new ErrorLog().uploadToBaidu(null,"PostData_OOM", "hcPostData  "+url);
					ResultEntity<T> resultEntity = new ResultEntity<T>(new ResultErrorEntity("内存不足，请清理内存后再试"));
					// Error paths return a ResultEntity cast to T. Because of erasure the cast is
					// unchecked at runtime, so the caller receives a ResultEntity whatever T is.
					return (T) resultEntity;
				}
				if (Util.isEmptyOrNullString(result)) {
					ResultEntity<T> resultEntity = (ResultEntity<T>) ResultEntity
							.getResponseCodeError(100005);
					return (T) resultEntity;
				} else {
					if(MyLog.isShowLog()){
						if(url.startsWith(CONSTANT.IM_SERVER))
							MyLog.i_im(url+"----------------------------------"+result);
						else
							MyLog.i(url+"----------------------------------"+result);
					}
					try {
						// A parse failure is returned as a JSON error entity carrying the message,
						// the url with its parameters and the raw body.
						resultBean = (T) getJsonProcessor().fromJson(result,typeOfT);
					} catch (Exception e1) {
						ResultEntity<T> resultEntity = (ResultEntity<T>) ResultEntity
								.getJsonError(
										e1.getMessage(),
										url + "_POSTPARAM="
												+ postParams.getParams(),
										result.toString());
						return (T) resultEntity;
					}
				}
			} else {
				ResultEntity<T> resultEntity = (ResultEntity<T>) ResultEntity.getResponseCodeError(code,url+"_POSTPARAM="+postParams.getParams());
				return (T) resultEntity;
			}
		} catch (Exception e1) {
			ResultEntity<T> resultEntity = (ResultEntity<T>) ResultEntity.getHttpError(e1);
			return (T) resultEntity;
		}
		return resultBean;
	}
	
	private static byte[] getByteForResponse(HttpResponse response)
			throws Exception {
		int code = response.getStatusLine().getStatusCode();
		// Non-200 statuses return the bytes of an error string, so callers must tell error text
		// from data by its content.
		if (HttpStatus.SC_OK == code) {
			HttpEntity ht = response.getEntity();
			InputStream inputStream = ht.getContent();
			int NO_LENGTH = 0;

			// 等待内容长度可用，超过约 1000 次后放弃
			while (true) {
				// An unknown length (chunked or no Content-Length) is read to the end of the
				// stream. Otherwise waits for a positive Content-Length, polling every 10 ms; after
				// more than 1000 empty polls (about 10 seconds) it gives up by throwing, which the
				// callers turn into an HTTP error result.
				long length = ht.getContentLength();
				if (length < 0)
					return EntityUtils.toByteArray(ht);
				// Clamped so that the length fits an int array size.
				if (length > Integer.MAX_VALUE)
					length = Integer.MAX_VALUE;
				if (length > 0) {
					// The buffer has exactly the declared length and is filled by repeated reads
					// at offset len until len reaches that length.
					byte[] memory = new byte[(int) length];
					int len = 0;
					while (true) {
						int i = inputStream.read(memory, len,
								(int) (length - len));
						len += i;
						if (len == length) {
							return memory;
						}
					}
				}
				NO_LENGTH--;
				if (NO_LENGTH < -1000) {
					throw new Exception();
				}
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}
		} else {
			return ResultEntity.getResponseCodeError(code).toString()
					.getBytes();
		}
	}

	public static byte[] hcGetBytesData(String url, String postParam) {
		// url处理：对mobile,__corpid,__userid，sign处理，动态添加到url之后
		url = processUrl(url);
		url = dealToken(url);
		// dealToken has already opened the query, so the caller's parameters, such as
		// "id=5&type=2", are joined with "&" and end up in the url that is signed.
		if (!Util.isEmptyOrNullString(postParam)) {
			url += "&" + postParam;
		}

		if (CONSTANT.oemId != null) {
			// Appended before sign, unlike in hcGetData, so sign's input includes __oemid.
			url += "&__oemid=" + CONSTANT.oemId;
		}
		url = sign(url);

		MyLog.i("hcGetBytesData_url=" + url);
		try {
			ServerUtils.Entity re = ServerUtils.dealUrl(url);
			HttpGet getMethod = new HttpGet(re.ipOrUrl);
			setHttpClientAgent(getMethod, re.domain);
			HttpClient httpClient = getHttpClient();
			HttpResponse response;
			response = httpClient.execute(getMethod);
			// Exceptions from building, sending or reading come back as error-string bytes.
			return getByteForResponse(response);
		} catch (Exception e) {
			ResultEntity<String> resultEntity = ResultEntity.getHttpError(e);
			return resultEntity.toString().getBytes();
		}

	}
	

	//提供一个方法专门使用post方式，调用接口时，获取二进制数据使用。
	public static byte[] hcPostBytesData(String url, String postParam) {
		// url处理：对mobile,__corpid,__userid，sign处理，动态添加到url之后
		url = processUrl(url);
		// postParam is not put in the url, so sign sees only the url parameters; the body is built
		// from the raw string by createPostRequest.
		url = dealToken(url);

		if (CONSTANT.oemId != null) {
			url += "&__oemid=" + CONSTANT.oemId;
		}
		url = sign(url);

		MyLog.i("hcPostBytesData_url=" + url+"_POSTPARAM="+postParam);
		try {
			HttpPost postMethod = createPostRequest(url, postParam);
			HttpClient httpClient = getHttpClient();

			HttpResponse response;
			response = httpClient.execute(postMethod);
			return getByteForResponse(response);
		} catch (Exception e) {
			ResultEntity<String> resultEntity = ResultEntity.getHttpError(e);
			return resultEntity.toString().getBytes();
		}

	}
}
