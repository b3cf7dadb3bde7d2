package app.io;

import client.HookContext;
import core.UnitValue;
import coroutines.SuspendLambdaBase;
import functions.Lambda4;
import helpers.RuntimeHelpers;
import requests.RequestDraft;
import suspend.ContinuationHandle;

public final class UserAgentInstaller extends SuspendLambdaBase implements Lambda4 {
	public RequestDraft call;
	public final String agent;

	public UserAgentInstaller(String agent, ContinuationHandle continuation) {
		super(4, continuation);
		this.agent = agent;
	}

	/**
	 * Each hook call runs on a new instance that holds just this request. The header is added
	 * before Unit is returned.
	 */
	@Override
	public final Object invoke(Object object, Object object2, Object object3, Object object4) {
		HookContext context = (HookContext) object;
		RequestDraft request = (RequestDraft) object2;
		ContinuationHandle continuation = (ContinuationHandle) object4;
		UserAgentInstaller installer = new UserAgentInstaller(this.agent, continuation);
		installer.call = request;
		UnitValue unit = UnitValue.INSTANCE;
		installer.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		RuntimeHelpers.checkResult(result);
		RequestDraft call = this.call;
		UserAgentPlugin.logger.write("Adding User-Agent header: " + agent + " for " + call.url);
		// agent must be non-null here, or toString throws NullPointerException.
		call.headers.append("User-Agent", agent.toString());
		return UnitValue.INSTANCE;
	}
}
