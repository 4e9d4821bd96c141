/*
 * Fetches data from the server's /api/v1/dota2/ GET endpoints and delivers it to the caller's
 * Handler. Each public method builds a path from its arguments and passes it to DotaHttpClient
 * with an asynchronous callback. On success, the callback parses the body with Gson into model
 * objects and posts them as Message.obj. The Message's what code tells the Handler which request
 * answered: 1000 for a Movie, 1001 for a Category list, 1002 for a category page of MovieItems,
 * and 1003 for a home page of MovieItems. On failure, the response is only logged and the Handler
 * receives no message.
 */
package info.zalbevo.dota2video.netservice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import info.zalbevo.dota2video.model.Category;
import info.zalbevo.dota2video.model.Movie;
import info.zalbevo.dota2video.model.MovieItem;
import info.zalbevo.dota2video.utils.DotaHttpClient;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 与服务器operation层
 */
public class DotaService {

    /**
     * Log tag for failure bodies; it resolves to "DotaService".
     */
    static final String TAG = DotaService.class.getSimpleName();


    /**
     * 发现列表读取
     *
     * @param relative_url 相对路径
     * @param handler      发送数据
     */
    public static void getFindList(String relative_url, final Handler handler) {
        // Example: relative_url "find" requests "/api/v1/dota2/find", with no trailing slash
        // added.
        DotaHttpClient.get("/api/v1/dota2/" + relative_url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Gson gson = new GsonBuilder().create();
                Message msg = new Message();
                // The whole body must be a single JSON object. If the JSON is malformed, Gson
                // throws inside this callback, so no message is sent.
                Movie movie = gson.fromJson(content, Movie.class);
                msg.obj = movie;
                // 1000 is the code the Handler must match to cast obj back to Movie.
                msg.what = 1000;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Only a failure that carried a body is logged, and the Handler is not notified
                // either way.
                if (content != null)
                    Log.e(TAG, content);
            }
        });
    }


    /**
     * 读取影片分类列表
     *
     * @param relative_url 相对路径
     * @param handler      发送数据
     */
    public static void getCategoryList(String relative_url, final Handler handler) {
        DotaHttpClient.get("/api/v1/dota2/" + relative_url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Message msg = new Message();
                // The anonymous TypeToken subclass keeps the generic ArrayList<Category> type that
                // erasure would drop, so Gson builds Category objects rather than generic maps.
                Type listType = new TypeToken<ArrayList<Category>>() {
                }.getType();
                Gson gson = new Gson();
                List<Category> cates = gson.fromJson(content, listType);
                msg.obj = cates;
                // 1001 tells the Handler that obj is a List<Category>.
                msg.what = 1001;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (content != null)
                    Log.e(TAG, content);
            }
        });
    }

    /**
     * 按页读取分类下的影片
     *
     * @param relative_url 相对路径
     * @param handler      发送数据
     * @param page         页码
     */
    public static void getCategoryListDetail(String relative_url, final Handler handler, int page) {

        // Example: relative_url "cat/5" with page 2 requests "/api/v1/dota2/cat/5/2/".
        DotaHttpClient.get("/api/v1/dota2/" + relative_url + "/" + page + "/", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Message msg = new Message();
                Type listType = new TypeToken<ArrayList<MovieItem>>() {
                }.getType();
                Gson gson = new Gson();
                List<MovieItem> movieItems = gson.fromJson(content, listType);
                msg.obj = movieItems;
                // 1002 marks a category page; the Handler must tell it apart from 1003, which
                // carries the same List<MovieItem> type.
                msg.what = 1002;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (content != null)
                    Log.e(TAG, content);
            }
        });
    }

    /**
     * 按 hid 和页码读取首页影片
     *
     * @param hid     首页ID
     * @param handler 发送数据
     * @param page    页码
     */
    public static void getAllData(int hid, final Handler handler, int page) {
        // Example: hid 3 with page 1 requests "/api/v1/dota2/home/3/1/".
        DotaHttpClient.get("/api/v1/dota2/home/" + hid + "/" + page + "/", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Message msg = new Message();
                Type listType = new TypeToken<ArrayList<MovieItem>>() {
                }.getType();
                Gson gson = new Gson();
                List<MovieItem> movieItems = gson.fromJson(content, listType);
                msg.obj = movieItems;
                // 1003 is the only thing that separates home results from category results (1002)
                // in the Handler.
                msg.what = 1003;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (content != null)
                    Log.e(TAG, content);
            }
        });
    }


    /**
     * 测试
     *
     * @param relative_url 相对路径
     * @param handler      发送数据
     */
    public static void getCategoryList1(String relative_url, final Handler handler) {
        RequestParams params = new RequestParams();
        params.put("xx", "ss");
        // Unlike the other methods, this one passes the path without the /api/v1/dota2/ prefix and
        // lets JsonHttpResponseHandler parse the body as a JSONObject.
        DotaHttpClient.get(relative_url, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
            }

        });
    }

}
