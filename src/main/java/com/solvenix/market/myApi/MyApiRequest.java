package com.solvenix.market.myApi;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.util.Key;

/**
 * Base of the MyApi request classes: the standard query parameters every method accepts.
 *
 * @param <T> type of the response
 */
@SuppressWarnings("javadoc")
public abstract class MyApiRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client the client
   * @param method HTTP method to use
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content the request content or {@code null} for none
   * @param responseClass response class to parse into
   */
  public MyApiRequest(MyApi client, String method, String uriTemplate, Object content, Class<T> responseClass) {
    super(client, method, uriTemplate, content, responseClass);
  }

  /** Data format for the response. */
  @Key
  private java.lang.String alt;

  /** Selector specifying which fields to include in a partial response. */
  @Key
  private java.lang.String fields;

  /** API key. */
  @Key
  private java.lang.String key;

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private java.lang.String oauthToken;

  /** Returns response with indentations and line breaks. */
  @Key
  private java.lang.Boolean prettyPrint;

  /** Available to use for quota purposes for server-side applications. */
  @Key
  private java.lang.String quotaUser;

  /** IP address of the site where the request originates. */
  @Key
  private java.lang.String userIp;

  public MyApiRequest<T> setAlt(java.lang.String alt) {
    this.alt = alt;
    return this;
  }

  public MyApiRequest<T> setFields(java.lang.String fields) {
    this.fields = fields;
    return this;
  }

  public MyApiRequest<T> setKey(java.lang.String key) {
    this.key = key;
    return this;
  }

  /**
   * Sent under the name oauth_token, not under the field's name.
   */
  public MyApiRequest<T> setOauthToken(java.lang.String oauthToken) {
    this.oauthToken = oauthToken;
    return this;
  }

  public MyApiRequest<T> setPrettyPrint(java.lang.Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  public MyApiRequest<T> setQuotaUser(java.lang.String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  public MyApiRequest<T> setUserIp(java.lang.String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * Overridden to narrow the return type, so set(...) chains with the setters above.
   */
  @Override
  public MyApiRequest<T> set(String parameterName, Object value) {
    // The cast holds because the library's set returns this same request.
    return (MyApiRequest<T>) super.set(parameterName, value);
  }
}
