/*
 * Collects a player's real name and ID number and submits them for real-name authentication.
 * onCreate inflates the layout and binds the three views, then attaches the confirm-button
 * listener. That listener is built with this activity, and isLoginAllow and authenticate are
 * package-visible. The request is signed by getSign over the game id, game secret, timestamp and
 * logged-in user id, and the reply goes to an AuthenticateResponseHandler. Back and close both
 * report a cancel through SessionState.authCallback before leaving.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;
import com.loopj.android.http.RequestParams;

public class AddictionActivity extends BaseActivity
{
	private EditText realNameInput;
	private EditText idNumberInput;
	private Button ensureButton;

	/**
	 * 请求后台身份验证
	 */
	final void authenticate()
	{
		String realName = this.realNameInput.getText().toString();
		String idNumber = this.idNumberInput.getText().toString();

		// The same timestamp string is both sent and signed, so the server can rebuild the
		// signature from the parameters; reading the clock twice could make the two values differ.
		String timestamp = String.valueOf(System.currentTimeMillis());
		String signString = getSign(timestamp);
		RequestParams params = new RequestParams();
		params.put("game_id", SessionState.gameId);
		params.put("timestamp", timestamp);
		params.put("aasys_sign_type", "MD5");
		params.put("user_id", UserLoginStore.getLoginUserId());
		params.put("id_card", idNumber);
		params.put("id_name", realName);
		params.put("aasys_sign", signString);

		AuthenticateResponseHandler callback =new AuthenticateResponseHandler(this);
		AuthRequests.realnameAuth(params, callback);
	}

	/**
	 * Builds the signing string with its keys in alphabetical order and hashes it through
	 * ResourceUtils.hash. The game secret is part of the hashed text but is not sent as a
	 * parameter. The ID card and name are not part of the signed text.
	 */
	public static String getSign(String timestamp)
	{
        String sign = "aasys_sign_type=MD5&game_id=" + SessionState.gameId +
                "&game_secret=" + SessionState.gameSecret +
                "&timestamp=" + timestamp +
                "&user_id=" + UserLoginStore.getLoginUserId();
        return ResourceUtils.hash(sign);
    }

	/**
	 * 设置各个控件的监听
	 */
	private void initListener()
	{
		this.ensureButton.setOnClickListener(new EnsureClickListener(this));

	}

	/**
	 * 初始化布局及控件
	 */
	private void initView()
	{
		this.realNameInput = ((EditText)findViewById(ResourceUtils.getId(getApplicationContext(), "bradaria_realname")));
		this.idNumberInput = ((EditText)findViewById(ResourceUtils.getId(getApplicationContext(), "bradaria_idnumber")));
		this.ensureButton = ((Button)findViewById(ResourceUtils.getId(getApplicationContext(), "btn_addiction_ensure")));

	}

	/**
	 * 校验用户输入的真实姓名和身份证号
	 */
	final boolean isLoginAllow()
	{

		// Checks run in order and only the first failure is toasted: empty name, empty ID, a name
		// shorter than two characters, then an ID that is not exactly 18 characters. For example,
		// a one-character name with a valid ID gets only the name-length toast. If either getText
		// is null, the method returns false without any toast.
		boolean userNameAndPasswordCorrect = false;
		if ((this.realNameInput.getText() != null) && (this.idNumberInput.getText() != null))
		{
			String realName = this.realNameInput.getText().toString();
			String idNumber = this.idNumberInput.getText().toString();
			if (realName.equals(""))
			{
				ToastUtils.showToast(getApplicationContext(), "请输入真实姓名");
			}
			else if (idNumber.equals(""))
			{
				ToastUtils.showToast(getApplicationContext(), "请输入身份证号");
			}
			else if(realName.length() < 2)
			{
				ToastUtils.showToast(getApplicationContext(), "姓名至少为两位");
			}
			else if(idNumber.length() != 18)
			{
				ToastUtils.showToast(getApplicationContext(), "身份证号必须为18位");
			}else
			{
				userNameAndPasswordCorrect = true;
			}
		}
		return userNameAndPasswordCorrect;
	}

	@Override
	public void clickHandler(View view)
	{
		if (!ResourceUtils.isFastClick())
		{
			// Back closes only this screen, while close finishes every activity held by
			// ActivityStack; isFastClick drops rapid repeat taps before either branch runs.
			if (view.getId() == ResourceUtils.getId(getApplicationContext(), "back"))
			{
				SessionState.authCallback.onCancel("canceled", "AddictionActivity canceled");
				finish();
			}
			else if (view.getId() == ResourceUtils.getId(getApplicationContext(), "close"))
			{
				SessionState.authCallback.onCancel("canceled", "AddictionActivity canceled");
				ActivityStack.finishAll();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayout(getApplicationContext(), "bradaria_addiction_act"));
		initView();
		initListener();
	}
}
