package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradaria.sdkplay.config.GameConfig;
import com.bradaria.sdkplay.net.HttpClient;
import com.bradaria.sdkplay.net.Urls;
import com.bradaria.sdkplay.util.ResourceUtil;
import com.bradaria.sdkplay.util.Toaster;
import com.bradaria.sdkplay.util.UserInfo2;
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

		String timestamp = String.valueOf(System.currentTimeMillis());
		String signString = getSign(timestamp);
		RequestParams params = new RequestParams();
		params.put("game_id", GameConfig.gameId);
		params.put("game_secret", GameConfig.gameSecret);
		params.put("timestamp", timestamp);
		params.put("aasys_sign_type", "MD5");
		params.put("user_id", UserInfo2.getUserId());
		params.put("id_card", idNumber);
		params.put("id_name", realName);
		params.put("aasys_sign", signString);

		AuthenticateResponseHandler callback =new AuthenticateResponseHandler(this);
		HttpClient.request(Urls.realNameAuthUrl(), params, callback);
	}

	public static String getSign(String timestamp)
	{
        String sign = "aasys_sign_type=MD5&game_id=" + GameConfig.gameId +
                "&game_secret=" + GameConfig.gameSecret +
                "&timestamp=" + timestamp +
                "&user_id=" + UserInfo2.getUserId();
        return ResourceUtil.md5(sign);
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
		this.realNameInput = ((EditText)findViewById(ResourceUtil.getId(getApplicationContext(), "bradaria_realname")));
		this.idNumberInput = ((EditText)findViewById(ResourceUtil.getId(getApplicationContext(), "bradaria_idnumber")));
		this.ensureButton = ((Button)findViewById(ResourceUtil.getId(getApplicationContext(), "btn_addiction_ensure")));

	}

	/**
	 * 校验用户输入的真实姓名和身份证号
	 */
	final boolean isLoginAllow()
	{

		boolean userNameAndPasswordCorrect = false;
		if ((this.realNameInput.getText() != null) && (this.idNumberInput.getText() != null))
		{
			String realName = this.realNameInput.getText().toString();
			String idNumber = this.idNumberInput.getText().toString();
			if (realName.equals(""))
			{
				Toaster.showToast(getApplicationContext(), "请输入真实姓名");
			}
			else if (idNumber.equals(""))
			{
				Toaster.showToast(getApplicationContext(), "请输入身份证号");
			}
			else if(realName.length() < 2)
			{
				Toaster.showToast(getApplicationContext(), "姓名至少为两位");
			}
			else if(idNumber.length() != 18)
			{
				Toaster.showToast(getApplicationContext(), "身份证号必须为18位");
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
		if (!ResourceUtil.isFastClick())
		{
			if (view.getId() == ResourceUtil.getId(getApplicationContext(), "back"))
			{
				GameConfig.sdkListener.onCancel("canceled", "AddictionActivity canceled");
				finish();
			}
			else if (view.getId() == ResourceUtil.getId(getApplicationContext(), "close"))
			{
				GameConfig.sdkListener.onCancel("canceled", "AddictionActivity canceled");
				ActivityStack.closeAll();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayout(getApplicationContext(), "bradaria_addiction_act"));
		initView();
		initListener();
	}
}
