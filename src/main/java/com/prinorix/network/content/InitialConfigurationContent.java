package com.prinorix.network.content;

import com.prinorix.app.App;
import com.prinorix.entity.UserInfo;

import i.g.u.OptionsRegistry;
import i.g.u.t3.AdapterConfig;
import i.g.u.t3.AuthenticationConfig;
import i.g.u.t3.Category;
import i.g.u.t3.LaunchParameters;
import i.g.u.t3.MediaService;
import i.g.u.t3.MenuItem;
import i.g.u.t3.RequestConfig;
import i.g.u.t3.Scheme;
import i.g.u.t3.Section;
import i.g.u.t3.SocialConfig;
import i.g.u.t3.d1.FormData;
import i.g.u.t3.e1.ContentPreprocessor;
import i.g.u.t3.f1.GeneralService;
import i.g.u.t3.f1.ServiceCollection;
import i.g.v.Preprocessable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import l.a.t_2;

/**
 * Configuration content delivered at startup; every optional part is handed out wrapped by t_2.h,
 * so callers never see a raw null field.
 */
public class InitialConfigurationContent extends BaseContent implements Preprocessable
{
	/**
	 * Only the first element is read, through getUserInfo; the other elements are never read.
	 */
	private UserInfo objects[];
	private ServiceCollection services;
	private List<MenuItem> menu;
	private Map<String, Category> categories;
	private Map<String, FormData> forms;
	private AdapterConfig adapter;
	private AuthenticationConfig authentication;
	private Map<String, RequestConfig> requests;
	private List<Section> sections;
	private String sessionId;
	private String routingProtocol;
	private Scheme scheme;
	private LaunchParameters launchParameters;
	private Map<String, String> passthroughParams;
	private Map<String, String> messagesOn;
	private SocialConfig social;
	private Integer refreshInterval;
	private Boolean levelLockEnabled;

	/**
	 * Items are appended to any existing menu; a list is created on first use. A null argument is
	 * not guarded.
	 */
	public void addMenuItems(final List<MenuItem> items) {
		if (this.menu == null) {
			this.menu = new ArrayList<>();
		}

		this.menu.addAll(items);
	}

	/**
	 * A null map counts as empty. This still writes into the existing map, so setRequests must
	 * have run first, or a NullPointerException follows.
	 */
	public void addRequests(final Map<String, RequestConfig> requests) {
		final Map<String, RequestConfig> newRequests = requests == null ? new HashMap<>() : requests;
		this.requests.putAll(newRequests);
	}

	/**
	 * Gets the adapter config.
	 * @return adapter config
	 */
	public t_2<AdapterConfig> getAdapter() {
		return t_2.h(this.adapter);
	}

	/**
	 * Fetches the authentication config.
	 * @return authentication config wrapper
	 */
	public t_2<AuthenticationConfig> getAuthentication() {
		return t_2.h(this.authentication);
	}

	/**
	 * Fetches the categories if present.
	 * @return categories, if present
	 */
	public t_2<Map<String, Category>> getCategories() {
		return t_2.h(this.categories);
	}

	/**
	 * Retrieves the named forms
	 * @return all forms
	 */
	public t_2<Map<String, FormData>> getForms() {
		return t_2.h(this.forms);
	}

	/**
	 * Retrieves the general service if available.
	 * @return the general service, if present
	 */
	public t_2<GeneralService> getGeneralService() {
		// Empty when no service collection is set, and when the collection has no general service.
		return t_2.h(this.services).f(ServiceCollection::getGeneralService);
	}

	/**
	 * Retrieves the launch parameters from the initial configuration.
	 * @return launch parameters
	 */
	public t_2<LaunchParameters> getLaunchParameters() {
		return t_2.h(this.launchParameters);
	}

	public t_2<Boolean> getLevelLockEnabled() {
		return t_2.h(this.levelLockEnabled);
	}

	/**
	 * Gets the menu (main menu) if present.
	 * @return the menu or empty if not set
	 */
	public t_2<List<MenuItem>> getMenu()
	{
		return t_2.h(this.menu);
	}

	/**
	 * Unlike the other getters, this returns a plain map: the empty map when none is set,
	 * otherwise the stored map itself.
	 */
	public Map<String, String> getMessagesOn()
	{
		return messagesOn == null ? Collections.<String, String>emptyMap() : messagesOn;
	}

	public t_2<Map<String, String>> getPassthroughParams()
	{
		return t_2.h(this.passthroughParams);
	}

	/**
	 * Retrieves the radio service if available.
	 * @return the radio service, if present
	 */
	public t_2<MediaService> getRadioService() {
		return t_2.h(this.services).f(ServiceCollection::getRadioService);
	}

	public t_2<Integer> getRefreshInterval() {
		return t_2.h(this.refreshInterval);
	}

	/**
	 * Retrieves the requests that were configured by this config
	 * @return requests
	 */
	public t_2<Map<String, RequestConfig>> getRequests() {
		return t_2.h(this.requests);
	}

	public t_2<String> getRoutingProtocol()
	{
		return t_2.h(this.routingProtocol);
	}

	/**
	 * Retrieves the overall config scheme
	 * @return scheme
	 */
	public t_2<Scheme> getScheme() {
		return t_2.h(this.scheme);
	}

	public t_2<List<Section>> getSections()
	{
		return t_2.h(this.sections);
	}

	/**
	 * Fetches the services.
	 * @return all services
	 */
	public t_2<ServiceCollection> getServices() {
		return t_2.h(this.services);
	}

	public t_2<String> getSessionId() {
		return t_2.h(this.sessionId);
	}
	public t_2<SocialConfig> getSocial()
	{
		return t_2.h(this.social);
	}

	/**
	 * Gets the user info if present.
	 * @return user info sent in the initial configuration request, if present.
	 */
	public t_2<UserInfo> getUserInfo() {
		// Empty when the array is null or has no elements; otherwise the first element is wrapped.
		return t_2.h(this.objects != null && this.objects.length > 0 ? this.objects[0] : null);
	}

	/**
	 * Fetches the video service if available.
	 * @return the video service, if present
	 */
	public t_2<MediaService> getVideoService() {
		return t_2.h(this.services).f(ServiceCollection::getVideoService);
	}

	/**
	 * Preprocesses the requests, forms and sections of the initial config.
	 */
	@Override
	public void preprocess() {
		// Preprocess with parameters
		final ContentPreprocessor processor = new ContentPreprocessor(OptionsRegistry.getOptions(), OptionsRegistry.getHeaders(), App.instance);
		// The thumbnail width is registered before any item is processed, so every request, form
		// and section sees the same parameter.
		processor.addParam("content_thumb_width", App.instance.clientContext.getDisplayConfig().getThumbnailWidth());

		// Each group is optional; a null group is skipped and the rest are still processed.
		if (this.requests != null) {
			for (final RequestConfig reqConfig : this.requests.values()) {
				processor.process(reqConfig);
			}
		}

		if (this.forms != null) {
			for (final FormData form : this.forms.values()) {
				processor.process(form);
			}
		}

		if (this.sections != null) {
			for (final Section section : this.sections) {
				processor.process(section);
			}
		}
	}

	public void setAdapter(final AdapterConfig adapter) {
		this.adapter = adapter;
	}

	public void setAuthentication(final AuthenticationConfig authentication) {
		this.authentication = authentication;
	}

	public void setForms(final Map<String, FormData> forms) {
		this.forms = forms;
	}

	public void setMenuItems(final List<MenuItem> items) {
		this.menu = items;
	}

	public void setObjects(final UserInfo[] objects)
	{
		this.objects = objects;
	}

	public void setRequests(final Map<String, RequestConfig> requests) {
		this.requests = requests;
	}

	public void setSections(final List<Section> sections)
	{
		this.sections = sections;
	}

	/**
	 * Sets the services for this wrapper.
	 * @param services the service object
	 */
	public void setServices(final ServiceCollection services)
	{
		this.services = services;
	}
}
