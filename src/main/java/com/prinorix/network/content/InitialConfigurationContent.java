package com.prinorix.network.content;

import com.prinorix.app.App;
import com.prinorix.entity.UserInfo;

import app.core.config.OptionsRegistry;
import app.core.config.model.AdapterConfig;
import app.core.config.model.AuthenticationConfig;
import app.core.config.model.Category;
import app.core.config.model.LaunchParameters;
import app.core.config.model.MediaService;
import app.core.config.model.MenuItem;
import app.core.config.model.RequestConfig;
import app.core.config.model.Scheme;
import app.core.config.model.Section;
import app.core.config.model.SocialConfig;
import app.core.config.model.form.FormData;
import app.core.config.model.preprocessing.ContentPreprocessor;
import app.core.config.model.services.GeneralService;
import app.core.config.model.services.ServiceCollection;
import core.common.network.Preprocessable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.Optional;

/**
 * Configuration content delivered at startup; every optional part is handed out wrapped by Optional.ofNullable,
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
	public Optional<AdapterConfig> getAdapter() {
		return Optional.ofNullable(this.adapter);
	}

	/**
	 * Fetches the authentication config.
	 * @return authentication config wrapper
	 */
	public Optional<AuthenticationConfig> getAuthentication() {
		return Optional.ofNullable(this.authentication);
	}

	/**
	 * Fetches the categories if present.
	 * @return categories, if present
	 */
	public Optional<Map<String, Category>> getCategories() {
		return Optional.ofNullable(this.categories);
	}

	/**
	 * Retrieves the named forms
	 * @return all forms
	 */
	public Optional<Map<String, FormData>> getForms() {
		return Optional.ofNullable(this.forms);
	}

	/**
	 * Retrieves the general service if available.
	 * @return the general service, if present
	 */
	public Optional<GeneralService> getGeneralService() {
		// Empty when no service collection is set, and when the collection has no general service.
		return Optional.ofNullable(this.services).map(ServiceCollection::getGeneralService);
	}

	/**
	 * Retrieves the launch parameters from the initial configuration.
	 * @return launch parameters
	 */
	public Optional<LaunchParameters> getLaunchParameters() {
		return Optional.ofNullable(this.launchParameters);
	}

	public Optional<Boolean> getLevelLockEnabled() {
		return Optional.ofNullable(this.levelLockEnabled);
	}

	/**
	 * Gets the menu (main menu) if present.
	 * @return the menu or empty if not set
	 */
	public Optional<List<MenuItem>> getMenu()
	{
		return Optional.ofNullable(this.menu);
	}

	/**
	 * Unlike the other getters, this returns a plain map: the empty map when none is set,
	 * otherwise the stored map itself.
	 */
	public Map<String, String> getMessagesOn()
	{
		return messagesOn == null ? Collections.<String, String>emptyMap() : messagesOn;
	}

	public Optional<Map<String, String>> getPassthroughParams()
	{
		return Optional.ofNullable(this.passthroughParams);
	}

	/**
	 * Retrieves the radio service if available.
	 * @return the radio service, if present
	 */
	public Optional<MediaService> getRadioService() {
		return Optional.ofNullable(this.services).map(ServiceCollection::getRadioService);
	}

	public Optional<Integer> getRefreshInterval() {
		return Optional.ofNullable(this.refreshInterval);
	}

	/**
	 * Retrieves the requests that were configured by this config
	 * @return requests
	 */
	public Optional<Map<String, RequestConfig>> getRequests() {
		return Optional.ofNullable(this.requests);
	}

	public Optional<String> getRoutingProtocol()
	{
		return Optional.ofNullable(this.routingProtocol);
	}

	/**
	 * Retrieves the overall config scheme
	 * @return scheme
	 */
	public Optional<Scheme> getScheme() {
		return Optional.ofNullable(this.scheme);
	}

	public Optional<List<Section>> getSections()
	{
		return Optional.ofNullable(this.sections);
	}

	/**
	 * Fetches the services.
	 * @return all services
	 */
	public Optional<ServiceCollection> getServices() {
		return Optional.ofNullable(this.services);
	}

	public Optional<String> getSessionId() {
		return Optional.ofNullable(this.sessionId);
	}
	public Optional<SocialConfig> getSocial()
	{
		return Optional.ofNullable(this.social);
	}

	/**
	 * Gets the user info if present.
	 * @return user info sent in the initial configuration request, if present.
	 */
	public Optional<UserInfo> getUserInfo() {
		// Empty when the array is null or has no elements; otherwise the first element is wrapped.
		return Optional.ofNullable(this.objects != null && this.objects.length > 0 ? this.objects[0] : null);
	}

	/**
	 * Fetches the video service if available.
	 * @return the video service, if present
	 */
	public Optional<MediaService> getVideoService() {
		return Optional.ofNullable(this.services).map(ServiceCollection::getVideoService);
	}

	/**
	 * Preprocesses the requests, forms and sections of the initial config.
	 */
	@Override
	public void preprocess() {
		// Preprocess with parameters
		final ContentPreprocessor processor = new ContentPreprocessor(OptionsRegistry.getPlayerOptions(), OptionsRegistry.getHeaders(), App.instance);
		// The thumbnail width is registered before any item is processed, so every request, form
		// and section sees the same parameter.
		processor.addParam("content_thumb_width", App.instance.services.getDisplayConfig().getThumbnailWidth());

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
