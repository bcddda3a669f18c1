/*
 * Base for a service shared by one or more mediators. Each activating mediator is remembered so
 * sendUpdate can broadcast to all of them. The first activation runs onActivate, while later ones
 * only get getInitJson. Incoming actions are dispatched by name to add or call.
 */
package de.gartatix.sonntag.and.jsapi;

import com.google.common.base.Strings;

import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public abstract class JsApiService
{
	/**
	 * Copy-on-write so sendUpdate can iterate while mediators are added or removed; adding the
	 * same mediator twice has no effect.
	 */
	protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();

	protected boolean _active = false;

	public JSONObject onActivate()
	{
		return getInitJson();
	}

	/**
	 * Call this when a new webview which wants to use this service is initialized
	 */
	public JSONObject activate(JsApiMediator mediator)
	{
		_mediators.add(mediator);

		JSONObject initJson;
		if (!_active) {
			_active = true;
			initJson = onActivate();
		} else {
			initJson = getInitJson();
		}

		return initJson;
	}

	/**
	 * Call this when a webview that was activated with this service goes away: it gets no more
	 * updates.
	 */
	public void deactivate(JsApiMediator mediator)
	{
		_mediators.remove(mediator);
	}

	public abstract String getName();

	protected abstract JSONObject getInitJson();

	public void processAction(JsApiAction action)
	{
		if (action.action.equals("add"))
			add(action);
		else if (action.action.equals("call"))
			call(action);
		else
			DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
	}

	protected void add(JsApiAction action)
	{
		return;
	}

	protected void call(JsApiAction action)
	{
		return;
	}

	protected void sendUpdate(JSONObject update)
	{
		sendUpdate(update, null);
	}

	protected void sendUpdate(JSONObject update, String path)
	{
		if (!_active)
			return;

		String updatePath = getName();
		// A null or empty path targets the service root; for example, path 'folioMap' under
		// 'libraryService' gives 'libraryService.folioMap'.
		if (!Strings.isNullOrEmpty(path))
			updatePath += "." + path;

		for (JsApiMediator mediator : _mediators)
			mediator.sendJsonUpdate(update, updatePath);
	}
}
