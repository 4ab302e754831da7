package com.solvenix.market.myApi;

import com.solvenix.market.myApi.model.BuyItemParams;
import com.solvenix.market.myApi.model.BuyItemResult;
import com.solvenix.market.myApi.model.FinalizeSellParams;
import com.solvenix.market.myApi.model.FinalizeSellResult;
import com.solvenix.market.myApi.model.FindBestPriceResult;
import com.solvenix.market.myApi.model.FindPlayersItemsResult;
import com.solvenix.market.myApi.model.PutOnSaleParams;
import com.solvenix.market.myApi.model.PutOnSaleResult;
import com.solvenix.market.myApi.model.RemoveFromSaleParams;
import com.solvenix.market.myApi.model.RemoveFromSaleResult;
import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

/**
 * Service definition for MyApi (v1).
 * <p>
 * This service uses {@link MyApiRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
@SuppressWarnings("javadoc")
public class MyApi extends AbstractGoogleJsonClient {

  static {
    // Runs once, when the class loads. It fails with IllegalStateException if the client library's
    // major version is not 1 or its minor version is below 15, so an incompatible runtime stops
    // before any request is built.
    Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION == 1 && GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.22.0 of the myApi library.", GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service. This is determined when the library is generated
   * and normally should not be changed.
   *
   */
  public static final String DEFAULT_ROOT_URL = "https://myApplicationId.appspot.com/_ah/api/";

  /**
   * The default encoded service path of the service. This is determined when the library is
   * generated and normally should not be changed.
   *
   */
  public static final String DEFAULT_SERVICE_PATH = "myApi/v1/";

  /**
   * The default encoded base URL of the service. This is determined when the library is generated
   * and normally should not be changed.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * Constructor.
   *
   * <p>
   * Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport, which should normally be:
   *        <ul>
   *        <li>Google App Engine:
   *        {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
   *        <li>Android: {@code newCompatibleTransport} from
   *        {@code com.google.api.client.extensions.android.http.AndroidHttp}</li>
   *        <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
   *        </li>
   *        </ul>
   * @param jsonFactory JSON factory, which may be:
   *        <ul>
   *        <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
   *        <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
   *        <li>Android Honeycomb or higher:
   *        {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
   *        </ul>
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  public MyApi(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
    // Routes through Builder, so this constructor and Builder.build produce the same defaults.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  MyApi(Builder builder) {
    // The superclass reads the transport, JSON factory, URLs and initializers from the builder, so
    // any builder settings made after this point do not affect this client.
    super(builder);
  }

  @Override
  protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
    // Only delegates to the superclass. It is kept as an override point, so per-request setup
    // added here would reach every request created by the factory methods above.
    super.initialize(httpClientRequest);
  }

  /**
   * Create a request for the method "buyItem".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link BuyItem#execute()} method to invoke the remote operation.
   *
   * @param content the {@link com.solvenix.market.myApi.model.BuyItemParams}
   * @return the request
   */
  public BuyItem buyItem(BuyItemParams content) throws IOException {
    BuyItem result = new BuyItem(content);
    // Every factory method constructs the request and then initializes it before returning it.
    // This applies any request initializer set on the builder, such as the one installed through
    // setMyApiRequestInitializer, so callers should get requests through these methods and not
    // build them directly.
    initialize(result);
    return result;
  }

  /**
   * Request for the buyItem operation: it POSTs a BuyItemParams body and parses the reply into
   * BuyItemResult. The setter overrides only narrow the return type, so chained calls stay typed
   * as BuyItem.
   */
  public class BuyItem extends MyApiRequest<BuyItemResult> {

    private static final String REST_PATH = "buyItem";

    /**
     * Create a request for the method "buyItem".
     *
     * This request holds the parameters needed by the the myApi server.  After setting any optional
     * parameters, call the {@link BuyItem#execute()} method to invoke the remote operation. <p>
     * {@link
     * MyApi#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param content the {@link com.solvenix.market.myApi.model.BuyItemParams}
     */
    protected BuyItem(BuyItemParams content) {
      // MyApi.this ties the request to the enclosing client, so an instance can only be created
      // through a MyApi instance.
      super(MyApi.this, "POST", REST_PATH, content, BuyItemResult.class);
    }

    @Override
    public BuyItem setAlt(java.lang.String alt) {
      return (BuyItem) super.setAlt(alt);
    }

    @Override
    public BuyItem setFields(java.lang.String fields) {
      return (BuyItem) super.setFields(fields);
    }

    @Override
    public BuyItem setKey(java.lang.String key) {
      return (BuyItem) super.setKey(key);
    }

    @Override
    public BuyItem setOauthToken(java.lang.String oauthToken) {
      return (BuyItem) super.setOauthToken(oauthToken);
    }

    @Override
    public BuyItem setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (BuyItem) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public BuyItem setQuotaUser(java.lang.String quotaUser) {
      return (BuyItem) super.setQuotaUser(quotaUser);
    }

    @Override
    public BuyItem setUserIp(java.lang.String userIp) {
      return (BuyItem) super.setUserIp(userIp);
    }

    @Override
    public BuyItem set(String parameterName, Object value) {
      // Sets an arbitrary named parameter. A name that matches a @Key field, such as cardId or uid
      // in the other requests, overwrites that field without the constructor's null check.
      return (BuyItem) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "finalizeSell".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link FinalizeSell#execute()} method to invoke the remote operation.
   *
   * @param content the {@link com.solvenix.market.myApi.model.FinalizeSellParams}
   * @return the request
   */
  public FinalizeSell finalizeSell(FinalizeSellParams content) throws IOException {
    FinalizeSell result = new FinalizeSell(content);
    // The request is initialized before it is returned, for the same reason as in buyItem.
    initialize(result);
    return result;
  }

  /**
   * Request for the finalizeSell operation: it POSTs a FinalizeSellParams body and parses the
   * reply into FinalizeSellResult. The setter overrides only narrow the return type, so chained
   * calls stay typed as FinalizeSell.
   */
  public class FinalizeSell extends MyApiRequest<FinalizeSellResult> {

    private static final String REST_PATH = "finalizeSell";

    /**
     * Create a request for the method "finalizeSell".
     *
     * This request holds the parameters needed by the the myApi server.  After setting any optional
     * parameters, call the {@link FinalizeSell#execute()} method to invoke the remote operation. <p>
     * {@link
     * MyApi#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param content the {@link com.solvenix.market.myApi.model.FinalizeSellParams}
     */
    protected FinalizeSell(FinalizeSellParams content) {
      super(MyApi.this, "POST", REST_PATH, content, FinalizeSellResult.class);
    }

    @Override
    public FinalizeSell setAlt(java.lang.String alt) {
      return (FinalizeSell) super.setAlt(alt);
    }

    @Override
    public FinalizeSell setFields(java.lang.String fields) {
      return (FinalizeSell) super.setFields(fields);
    }

    @Override
    public FinalizeSell setKey(java.lang.String key) {
      return (FinalizeSell) super.setKey(key);
    }

    @Override
    public FinalizeSell setOauthToken(java.lang.String oauthToken) {
      return (FinalizeSell) super.setOauthToken(oauthToken);
    }

    @Override
    public FinalizeSell setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (FinalizeSell) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public FinalizeSell setQuotaUser(java.lang.String quotaUser) {
      return (FinalizeSell) super.setQuotaUser(quotaUser);
    }

    @Override
    public FinalizeSell setUserIp(java.lang.String userIp) {
      return (FinalizeSell) super.setUserIp(userIp);
    }

    @Override
    public FinalizeSell set(String parameterName, Object value) {
      return (FinalizeSell) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "findBestPrice".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link FindBestPrice#execute()} method to invoke the remote operation.
   *
   * @param cardId
   * @return the request
   */
  public FindBestPrice findBestPrice(java.lang.Integer cardId) throws IOException {
    FindBestPrice result = new FindBestPrice(cardId);
    // The request is initialized before it is returned, for the same reason as in buyItem.
    initialize(result);
    return result;
  }

  /**
   * Request for the findBestPrice operation: it uses POST with an empty body, and the card id goes
   * in the path. The reply is parsed into FindBestPriceResult.
   */
  public class FindBestPrice extends MyApiRequest<FindBestPriceResult> {

    private static final String REST_PATH = "findBestPrice/{cardId}";

    /**
     * Create a request for the method "findBestPrice".
     *
     * This request holds the parameters needed by the the myApi server.  After setting any optional
     * parameters, call the {@link FindBestPrice#execute()} method to invoke the remote operation. <p>
     * {@link
     * MyApi#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param cardId
     */
    protected FindBestPrice(java.lang.Integer cardId) {
      // There is no request body. The cardId field below fills the {cardId} placeholder in
      // REST_PATH when the URL is built.
      super(MyApi.this, "POST", REST_PATH, null, FindBestPriceResult.class);
      // A null cardId fails here at once with NullPointerException, rather than producing a URL
      // with an empty path segment. setCardId does not repeat this check.
      this.cardId = Preconditions.checkNotNull(cardId, "Required parameter cardId must be specified.");
    }

    @Override
    public FindBestPrice setAlt(java.lang.String alt) {
      return (FindBestPrice) super.setAlt(alt);
    }

    @Override
    public FindBestPrice setFields(java.lang.String fields) {
      return (FindBestPrice) super.setFields(fields);
    }

    @Override
    public FindBestPrice setKey(java.lang.String key) {
      return (FindBestPrice) super.setKey(key);
    }

    @Override
    public FindBestPrice setOauthToken(java.lang.String oauthToken) {
      return (FindBestPrice) super.setOauthToken(oauthToken);
    }

    @Override
    public FindBestPrice setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (FindBestPrice) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public FindBestPrice setQuotaUser(java.lang.String quotaUser) {
      return (FindBestPrice) super.setQuotaUser(quotaUser);
    }

    @Override
    public FindBestPrice setUserIp(java.lang.String userIp) {
      return (FindBestPrice) super.setUserIp(userIp);
    }

    @Key
    private java.lang.Integer cardId;

    public java.lang.Integer getCardId() {
      return cardId;
    }

    public FindBestPrice setCardId(java.lang.Integer cardId) {
      // This replaces the value checked in the constructor and is not null-checked, so passing
      // null here leaves the path placeholder unfilled.
      this.cardId = cardId;
      return this;
    }

    @Override
    public FindBestPrice set(String parameterName, Object value) {
      return (FindBestPrice) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "findPlayerItems".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link FindPlayerItems#execute()} method to invoke the remote operation.
   *
   * @param uid
   * @return the request
   */
  public FindPlayerItems findPlayerItems(java.lang.String uid) throws IOException {
    FindPlayerItems result = new FindPlayerItems(uid);
    // The request is initialized before it is returned, for the same reason as in buyItem.
    initialize(result);
    return result;
  }

  /**
   * Request for the findPlayerItems operation: it uses POST with an empty body, and the uid goes
   * in the path. The reply is parsed into FindPlayersItemsResult.
   */
  public class FindPlayerItems extends MyApiRequest<FindPlayersItemsResult> {

    private static final String REST_PATH = "findPlayerItems/{uid}";

    /**
     * Create a request for the method "findPlayerItems".
     *
     * This request holds the parameters needed by the the myApi server.  After setting any optional
     * parameters, call the {@link FindPlayerItems#execute()} method to invoke the remote operation. <p>
     * {@link
     * MyApi#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param uid
     */
    protected FindPlayerItems(java.lang.String uid) {
      // There is no request body. The uid field below fills the {uid} placeholder in REST_PATH, so
      // the value becomes part of the URL path.
      super(MyApi.this, "POST", REST_PATH, null, FindPlayersItemsResult.class);
      // A null uid fails here at once with NullPointerException. setUid does not repeat this
      // check, so a later call to it can still clear the value.
      this.uid = Preconditions.checkNotNull(uid, "Required parameter uid must be specified.");
    }

    @Override
    public FindPlayerItems setAlt(java.lang.String alt) {
      return (FindPlayerItems) super.setAlt(alt);
    }

    @Override
    public FindPlayerItems setFields(java.lang.String fields) {
      return (FindPlayerItems) super.setFields(fields);
    }

    @Override
    public FindPlayerItems setKey(java.lang.String key) {
      return (FindPlayerItems) super.setKey(key);
    }

    @Override
    public FindPlayerItems setOauthToken(java.lang.String oauthToken) {
      return (FindPlayerItems) super.setOauthToken(oauthToken);
    }

    @Override
    public FindPlayerItems setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (FindPlayerItems) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public FindPlayerItems setQuotaUser(java.lang.String quotaUser) {
      return (FindPlayerItems) super.setQuotaUser(quotaUser);
    }

    @Override
    public FindPlayerItems setUserIp(java.lang.String userIp) {
      return (FindPlayerItems) super.setUserIp(userIp);
    }

    @Key
    private java.lang.String uid;

    public java.lang.String getUid() {
      return uid;
    }

    public FindPlayerItems setUid(java.lang.String uid) {
      // This replaces the value checked in the constructor and is not null-checked, so passing
      // null here leaves the path placeholder unfilled.
      this.uid = uid;
      return this;
    }

    @Override
    public FindPlayerItems set(String parameterName, Object value) {
      return (FindPlayerItems) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "putOnSaleCard".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link PutOnSale#execute()} method to invoke the remote operation.
   *
   * @param content the {@link com.solvenix.market.myApi.model.PutOnSaleParams}
   * @return the request
   */
  public PutOnSale putOnSale(PutOnSaleParams content) throws IOException {
    PutOnSale result = new PutOnSale(content);
    // The request is initialized before it is returned, for the same reason as in buyItem.
    initialize(result);
    return result;
  }

  /**
   * Request for the putOnSaleCard path. The Java name PutOnSale differs from the path, so renaming
   * one does not change the other.
   */
  public class PutOnSale extends MyApiRequest<PutOnSaleResult> {

    /**
     * This is the path sent to the server; it must match the server-side method name, not the
     * class name.
     */
    private static final String REST_PATH = "putOnSaleCard";

    /**
     * Create a request for the method "putOnSaleCard".
     *
     * This request holds the parameters needed by the the myApi server.  After setting any optional
     * parameters, call the {@link PutOnSale#execute()} method to invoke the remote operation. <p>
     * {@link
     * MyApi#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param content the {@link com.solvenix.market.myApi.model.PutOnSaleParams}
     */
    protected PutOnSale(PutOnSaleParams content) {
      super(MyApi.this, "POST", REST_PATH, content, PutOnSaleResult.class);
    }

    @Override
    public PutOnSale setAlt(java.lang.String alt) {
      return (PutOnSale) super.setAlt(alt);
    }

    @Override
    public PutOnSale setFields(java.lang.String fields) {
      return (PutOnSale) super.setFields(fields);
    }

    @Override
    public PutOnSale setKey(java.lang.String key) {
      return (PutOnSale) super.setKey(key);
    }

    @Override
    public PutOnSale setOauthToken(java.lang.String oauthToken) {
      return (PutOnSale) super.setOauthToken(oauthToken);
    }

    @Override
    public PutOnSale setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (PutOnSale) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public PutOnSale setQuotaUser(java.lang.String quotaUser) {
      return (PutOnSale) super.setQuotaUser(quotaUser);
    }

    @Override
    public PutOnSale setUserIp(java.lang.String userIp) {
      return (PutOnSale) super.setUserIp(userIp);
    }

    @Override
    public PutOnSale set(String parameterName, Object value) {
      return (PutOnSale) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "takeFromSale".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link TakeFromSale#execute()} method to invoke the remote operation.
   *
   * @param content the {@link com.solvenix.market.myApi.model.RemoveFromSaleParams}
   * @return the request
   */
  public TakeFromSale takeFromSale(RemoveFromSaleParams content) throws IOException {
    TakeFromSale result = new TakeFromSale(content);
    // The request is initialized before it is returned, for the same reason as in buyItem.
    initialize(result);
    return result;
  }

  /**
   * Request for the takeFromSale path. It sends RemoveFromSaleParams and parses the reply into
   * RemoveFromSaleResult, whose names differ from the path.
   */
  public class TakeFromSale extends MyApiRequest<RemoveFromSaleResult> {

    private static final String REST_PATH = "takeFromSale";

    /**
     * Create a request for the method "takeFromSale".
     *
     * This request holds the parameters needed by the the myApi server.  After setting any optional
     * parameters, call the {@link TakeFromSale#execute()} method to invoke the remote operation. <p>
     * {@link
     * MyApi#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param content the {@link com.solvenix.market.myApi.model.RemoveFromSaleParams}
     */
    protected TakeFromSale(RemoveFromSaleParams content) {
      super(MyApi.this, "POST", REST_PATH, content, RemoveFromSaleResult.class);
    }

    @Override
    public TakeFromSale setAlt(java.lang.String alt) {
      return (TakeFromSale) super.setAlt(alt);
    }

    @Override
    public TakeFromSale setFields(java.lang.String fields) {
      return (TakeFromSale) super.setFields(fields);
    }

    @Override
    public TakeFromSale setKey(java.lang.String key) {
      return (TakeFromSale) super.setKey(key);
    }

    @Override
    public TakeFromSale setOauthToken(java.lang.String oauthToken) {
      return (TakeFromSale) super.setOauthToken(oauthToken);
    }

    @Override
    public TakeFromSale setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (TakeFromSale) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public TakeFromSale setQuotaUser(java.lang.String quotaUser) {
      return (TakeFromSale) super.setQuotaUser(quotaUser);
    }

    @Override
    public TakeFromSale setUserIp(java.lang.String userIp) {
      return (TakeFromSale) super.setUserIp(userIp);
    }

    @Override
    public TakeFromSale set(String parameterName, Object value) {
      return (TakeFromSale) super.set(parameterName, value);
    }
  }

  /**
   * Builder for {@link MyApi}.
   */
  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport, which should normally be:
     *        <ul>
     *        <li>Google App Engine:
     *        {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
     *        <li>Android: {@code newCompatibleTransport} from
     *        {@code com.google.api.client.extensions.android.http.AndroidHttp}</li>
     *        <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
     *        </li>
     *        </ul>
     * @param jsonFactory JSON factory, which may be:
     *        <ul>
     *        <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
     *        <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
     *        <li>Android Honeycomb or higher:
     *        {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
     *        </ul>
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // The root URL and service path start at the generated defaults and can be replaced with
      // setRootUrl and setServicePath before build. The final false turns off the legacy data
      // wrapper, so responses are parsed directly into the result classes.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
    }

    /** Builds a new instance of {@link MyApi}. */
    @Override
    public MyApi build() {
      // Each call creates a new client from the builder's current settings.
      return new MyApi(this);
    }

    @Override
    public Builder setRootUrl(String rootUrl) {
      // The cast keeps chained calls typed as this Builder. The superclass returns the base
      // builder type, so without the cast the chain would lose setMyApiRequestInitializer.
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link MyApiRequestInitializer}.
     */
    public Builder setMyApiRequestInitializer(
        MyApiRequestInitializer myapiRequestInitializer) {
      // Stores the initializer in the same slot as setGoogleClientRequestInitializer, so whichever
      // of the two is called last wins.
      return (Builder) super.setGoogleClientRequestInitializer(myapiRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        com.google.api.client.googleapis.services.GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
