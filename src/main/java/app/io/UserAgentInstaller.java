/*
 * Adds a User-Agent header to each request it runs on: invoke binds the request to a new instance
 * carrying the same agent and runs its body right away, which logs and then appends the header.
 */
package app.io;

import client.HookContext;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;
import helpers.RuntimeHelpers;
import requests.RequestDraft;
import kotlin.coroutines.Continuation;

public final class UserAgentInstaller extends SuspendLambda implements Function4 {
	public RequestDraft call;
	public final String agent;

	public UserAgentInstaller(String agent, Continuation continuation) {
		super(4, continuation);
		this.agent = agent;
	}

	@Override
	public final Object invoke(Object object, Object object2, Object object3, Object object4) {
		HookContext context = (HookContext) object;
		RequestDraft request = (RequestDraft) object2;
		Continuation continuation = (Continuation) object4;
		// The hook context is only cast and the third argument is ignored; only the request and
		// continuation reach the new instance.
		UserAgentInstaller installer = new UserAgentInstaller(this.agent, continuation);
		installer.call = request;
		Unit unit = Unit.INSTANCE;
		installer.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		RuntimeHelpers.checkResult(result);
		RequestDraft call = this.call;
		UserAgentPlugin.logger.write("Adding User-Agent header: " + agent + " for " + call.url);
		// A null agent is logged as "null" above and then fails here on toString.
		call.headers.append("User-Agent", agent.toString());
		return Unit.INSTANCE;
	}
}
