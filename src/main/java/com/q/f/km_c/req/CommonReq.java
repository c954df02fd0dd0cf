/*
 * Runs one GET of mUrl plus the subclass's getParams() on AsyncTask's background thread and passes
 * the whole body, decoded as UTF-8, to parse(). Any exception from the request or the parse is
 * returned rather than thrown. onPostExecute then reports success or that exception to the
 * Callback on the main thread, so setCallback must be called before execute.
 */
package com.q.f.km_c.req;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * 服务器请求的基类：后台 GET 请求地址，由子类解析返回内容，在界面线程回调结果。
 */
public abstract class CommonReq extends AsyncTask<Void, Void, Exception> {

	public interface Callback {
		void onSuccess(CommonReq req);

		void onFail(CommonReq req, Exception e);
	}

	private Callback mCallback;
	private String mUrl;

	/**
	 * The context is not kept.
	 */
	public CommonReq(Context context) {
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public void setMUrl(String url) {
		mUrl = url;
	}

	// 请求只在后台进行，不显示进度框
	public void setShowProgressDialog(boolean show) {
	}

	// 请求地址后附加的参数
	protected abstract String getParams();

	// 解析服务器返回的内容
	protected abstract void parse(String body) throws Exception;

	@Override
	protected Exception doInBackground(Void... params) {
		try (InputStream in = new URL(mUrl + getParams()).openStream()) {
			parse(new String(in.readAllBytes(), "UTF-8"));
			return null;
		} catch (Exception e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Exception e) {
		if (e == null) {
			// A null result means the fetch and the parse both finished without throwing.
			mCallback.onSuccess(this);
		} else {
			mCallback.onFail(this, e);
		}
	}
}
