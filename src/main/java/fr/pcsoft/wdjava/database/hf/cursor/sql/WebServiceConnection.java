/*
 * Runs SQL requests against a remote database through a SOAP-style web service client and carries
 * the results back into SQL cursors. The constructor only stores connection parameters; open()
 * must create the client before any request, and every public request method checks isActive()
 * first. Each request follows the same path: getChildEntity builds a request entity from the
 * client's model, fillEntity copies the stored connection parameters into it, callers set their
 * own values, and invoke calls the service. invoke records the server's status code and message in
 * errorCode and errorMessage, and flush later publishes them with the database name and context id
 * to the WDAPISQL globals.
 */
package fr.pcsoft.wdjava.database.hf.cursor.sql;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.cursor.Cursor2;
import fr.pcsoft.wdjava.database.hf.cursor.HfException;
import fr.pcsoft.wdjava.database.hf.cursor.QueryContext;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FilePaths;
import fr.pcsoft.wdjava.ws.WDWSClient;
import fr.pcsoft.wdjava.ws.WDWSEntiteXSD;
import fr.pcsoft.wdjava.ws.model.ServiceRegistry;

import java.util.LinkedList;
import java.util.List;

public final class WebServiceConnection implements QueryContext
  {
  static final String emptyPrefix = "";
  static final String emptyDelimiter = "";
  static final String emptyDataTag = "";
  static final String emptyStartTag = "";
  static final String emptyLengthTag = "";
  static final String emptyTypeTag = "";
  /**
   * These element names, service method names and URL fragments are filled in by the static
   * initializer through decodeString.
   */
  static final String errorCodeTag;
  private static final String pathSeparator;
  static final String errorMessageTag;
  static final String resultTag;
  static final String userTag;
  static final String emptyValueTag;
  static final String connectionTag;
  static final String serverTag;
  static final String optionsTag;
  private static final String sqlServiceName;
  static final String transactionTag;
  static final String cursorSqlTag;
  static final String rowsTag;
  private static final String pathSuffix;
  private static final String batchEntity;
  static final String returnTag;
  static final String databaseNameTag;
  static final String versionTag;
  static final String entityRoot;
  static final String sqlTag;
  static final String reservedTag;
  private static final String emptyResultEntity;
  static final String statusTag;
  private static final String localPrefix;
  private static final String addressSeparator;
  private static final String commandEntity;
  static final String parentEntity;
  static final String rootTag;
  private static final String infoEntity;
  static final String addressTag;
  static final String keepAliveTag;
  private static final String namespace;
  private static final String pathPrefix;
  static final String timeoutTag;
  /**
   * The slots are used by position: 0–1 are attribute values compared in attachCursor, 2–3 are
   * marker tags tried in that order, 4 is the missing-element message format, 5 is the
   * response-element suffix, 6–8 are regex parts, and 9–10 are the code and format used when open
   * fails.
   */
  private static final String[] messages;

  /**
   * Context id set through setContextId; getId returns it and flush publishes it as the connection
   * id.
   */
  private int mode;
  /**
   * Null until open succeeds and again after reset; isActive is defined as this field being
   * non-null.
   */
  private WDWSClient client;
  /**
   * Last error, written by invoke from the server status, by open on failure and by setError; the
   * request methods clear it through clearError.
   */
  private String errorCode;
  private String errorMessage;
  private String address;
  private String server;
  private String user;
  private String database;
  /**
   * These seven connection values are copied into every request by fillEntity.
   */
  private String connectionOptions;
  private String timeoutValue;
  private String charset;

  static
    {
    errorCodeTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    pathSeparator = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    errorMessageTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    resultTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    userTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    emptyValueTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    connectionTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    serverTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    optionsTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    sqlServiceName = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    transactionTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    cursorSqlTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    rowsTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    pathSuffix = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    batchEntity = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    returnTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    databaseNameTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    versionTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    entityRoot = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    sqlTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    reservedTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    emptyResultEntity = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    statusTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    localPrefix = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    addressSeparator = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    commandEntity = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    parentEntity = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    rootTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    infoEntity = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    addressTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    keepAliveTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    namespace = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    pathPrefix = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));
    timeoutTag = WebServiceConnection.decodeString(WebServiceConnection.fixString(""));

    messages=new String[] {
          WebServiceConnection.decodeString(WebServiceConnection.fixString("")),
          WebServiceConnection.decodeString(WebServiceConnection.fixString("")),
          WebServiceConnection.decodeString(WebServiceConnection.fixString("")),
          WebServiceConnection.decodeString(WebServiceConnection.fixString("")),
          WebServiceConnection.decodeString(WebServiceConnection.fixString("")),
          WebServiceConnection.decodeString(WebServiceConnection.fixString("")),
          WebServiceConnection.decodeString(WebServiceConnection.fixString("")),
          WebServiceConnection.decodeString(WebServiceConnection.fixString("")),
          WebServiceConnection.decodeString(WebServiceConnection.fixString("")),
          WebServiceConnection.decodeString(WebServiceConnection.fixString("")),
          WebServiceConnection.decodeString(WebServiceConnection.fixString(""))
          };
    }

  // Reverses the XOR masking applied to the constant strings.
  private static String decodeString(char[] chars)
    {
    // The key depends on i % 5: 0 gives 0x24, 1 gives 0x04, 2 gives 0x41, 3 gives 0x68 and 4 keeps
    // 0x06. For example, index 6 uses 0x04.
    int start = chars.length;
    for (int i = 0;  start > i;  ++i)
      {
      char character = chars[i];
      int switchCode = i % 5;
      int value = 0x6;
      if ( 0x0 == switchCode)
        {
        value = 0x24;
        }
      else if ( 0x1 == switchCode)
        {
        value = 0x4;
        }
      else if ( 0x2 == switchCode)
        {
        value = 0x41;
        }
      else if ( 0x3 == switchCode)
        {
        value = 0x68;
        }
        chars[i] =  (char) (character ^ value);
      }
    return new String(chars).intern();
    }
  private static char [] fixString(String param1)
    {
    char[] charArray = param1.toCharArray();
    // One-character arrays are pre-XORed with 0x06, so at index 0 the total key becomes 0x24 ^
    // 0x06 = 0x22.
    if (0x2 > charArray.length)
      {
      charArray[0] = (char) (charArray[0] ^ 0x6);
      }
    return charArray;
    }
  /**
   * Starts inactive with context id 0 and no error; open(url) must be called before any request is
   * sent.
   */
  public WebServiceConnection(String address, String server, String user, String database, String connectionOptions, String timeoutValue, String charset)
    {
    this.mode = 0;
    this.client = null;
    this.errorCode = "";
    this.errorMessage = "";
    this.address = address;
    this.server = server;
    this.user = user;
    this.database = database;
    this.connectionOptions = connectionOptions;
    this.timeoutValue = timeoutValue;
    this.charset = charset;
    }
  @Override
  public String getLabel(boolean primary, boolean secondary) 
    {
    // Resets the stored error so that a later flush reflects only this call.
    this.clearError();
    if (!this.isActive())
      {
      return "";
      }
    String result = "";
    try
      {
      // Builds the request and fills its connection block before the two flag values are set.
      WDWSEntiteXSD call = this.getChildEntity(WebServiceConnection.commandEntity, WebServiceConnection.entityRoot);
      this.setValue(call, WebServiceConnection.emptyValueTag, (primary) ? "" : "");
      this.setValue(call, WebServiceConnection.transactionTag, (secondary) ? "" : "");
      // invoke returns null when the server status holds an error code; result then stays empty.
      WDWSEntiteXSD returnValue = this.invoke(WebServiceConnection.commandEntity, call);
      if (returnValue != null)
        {
        result = this.getValue(returnValue, WebServiceConnection.returnTag);
        }
      }
    catch (HfException f)
      {
      WDErreurManager.reportError(f.getMessage());
      // After a failure the error has already been reported, and null separates this case from the
      // empty string returned while inactive.
      return null;
      }
    return result;
    }
  // Returns the list of parameter markers found in the SQL text, or null when there is none.
  private final List<TagMatch> findTags(String text, String tag) throws HfException
    {
    List<TagMatch> list = null;
    // Matching runs on a lowercased copy, so tag lookup ignores case.
    String lowerCase = text.toLowerCase();
    int length = lowerCase.indexOf("" + tag);
    while (length >= 0)
      {
      // Finds the next occurrence of character code 125 after the tag, which ends the candidate
      // marker; with none left, the search stops.
      int i = lowerCase.indexOf(125, length);
      if (-1 == i)
        {
        break;
        }
      // Keeps the candidate from the tag through the closing character, inclusive, for the regex
      // checks.
      String substring = lowerCase.substring(length, i + 1);
      // The regex is messages[8] + tag + messages[6]. Candidates that fail it are skipped, and the
      // search goes on after their closing character.
      if (substring.matches(WebServiceConnection.messages[8] + tag + WebServiceConnection.messages[6]))
        {
        int j = lowerCase.indexOf("", length + 0);
        int k = lowerCase.indexOf("", j + 1);
        if (0 <= j && 0 <= k)
          {
          TagMatch match = new TagMatch(null);
          // Copies from the original text rather than the lowercased copy, so the captured value
          // keeps its case.
          match.text = text.substring(j + 1, k);
          match.start = length;
          // The length includes both ends. For example, a marker at offset 10 that closes at 24
          // gives 24 - 10 + 1 = 15.
          match.length = i - length + 1;
          // The attribute is read only when the longer pattern with messages[7] also matches and
          // its delimiter lies inside the marker; otherwise defaultAttribute stays.
          if (substring.matches(WebServiceConnection.messages[8] + tag + WebServiceConnection.messages[7]))
            {
            int paramKeyPos = lowerCase.indexOf("", k + 1);
            if (paramKeyPos < i)
              {
              match.attribute = text.substring(paramKeyPos + 1, lowerCase.indexOf("", paramKeyPos + 1));
              }
            }
          if (null == list)
            {
            list = new LinkedList<TagMatch>();
            }
          list.add(match);
          }
        }
      // Searching again from the closing character prevents matching inside the same marker.
      length = lowerCase.indexOf("" + tag, i);
      }
    return list;
    }
  @Override
  public boolean attachCursor(Cursor2 cursor)
    {
    // Only SqlCursor can load the service response, so other cursor types are refused without a
    // request.
    if (!(cursor instanceof SqlCursor))
      {
      return false;
      }
    if (!this.isActive())
      {
      return false;
      }
    try
      {
      String arg = cursor.getSqlText();
      // The second tag is tried only when the first finds no marker at all.
      List<TagMatch> list = this.findTags(arg, WebServiceConnection.messages[2]);
      if (null == list)
        {
        list = this.findTags(arg, WebServiceConnection.messages[3]);
        }
      WDWSEntiteXSD returnValue;
      if (list == null || list.isEmpty())
        {
        // Without markers, the SQL text is sent alone through the emptyResultEntity method.
        WDWSEntiteXSD call = this.getChildEntity(WebServiceConnection.emptyResultEntity, WebServiceConnection.parentEntity);
        this.setValue(call, WebServiceConnection.cursorSqlTag, arg);
        returnValue = this.invoke(WebServiceConnection.emptyResultEntity, call);
        }
      else
        {
        // With markers, the batchEntity method is used and each marker fills one element of the
        // rows collection.
        WDWSEntiteXSD call = this.getChildEntity(WebServiceConnection.batchEntity, WebServiceConnection.parentEntity);
        this.setValue(call, WebServiceConnection.cursorSqlTag, arg);
        // The first match fills rows element 1, the second element 2, and so on; count advances
        // even when no rows collection is found.
        int count = 1;
        for (TagMatch match : list)
          {
          byte[] encode;
          try
            {
            // The marker's captured text is treated as a file path, and that file's bytes are
            // sent; a file error becomes an HfException that keeps its code.
            encode = FilePaths.readBytes(match.text);
            }
          catch (FileException e)
            {
            throw new HfException(e.getMessage(), String.valueOf(e.getErrorCode()));
            }
          WDObjet rowsElement = call.getElement(WebServiceConnection.rowsTag);
          if (rowsElement != null && rowsElement instanceof IWDCollection)
            {
            WDWSEntiteXSD item = (WDWSEntiteXSD) rowsElement.get(count);
            this.setValue(item, "", new WDBuffer(encode));
            this.setValue(item, "", String.valueOf(match.start));
            this.setValue(item, "", String.valueOf(match.length));
            // The value written depends on whether the attribute equals messages[1] or
            // messages[0], ignoring case.
            if (match.attribute.equalsIgnoreCase(WebServiceConnection.messages[1]) || match.attribute.equalsIgnoreCase(WebServiceConnection.messages[0]))
              {
              this.setValue(item, "", "");
              }
            else
              {
              this.setValue(item, "", "");
              }
            }
          ++count;
          }
        returnValue = this.invoke(WebServiceConnection.batchEntity, call);
        }
      // A null response, caused by a server error status or by no response element, leaves the
      // cursor unloaded and returns false.
      if (returnValue != null)
        {
        ((SqlCursor) cursor).loadFromXsd(returnValue);
        return true;
        }
      return false;
      }
    catch (HfException f)
      {
      // All HfExceptions, including file read failures, are reported here and turned into false.
      WDErreurManager.reportError(f.getMessage());
      return false;
      }
    }
  @Override
  public String getText(String text, boolean param2)
    {
    this.clearError();
    if (!this.isActive())
      {
      return "";
      }
    String result = "";
    try
      {
      // Sends the SQL text with a flag and returns the service's resultTag value.
      WDWSEntiteXSD call = this.getChildEntity(WebServiceConnection.sqlServiceName, WebServiceConnection.entityRoot);
      this.setValue(call, WebServiceConnection.sqlTag, text);
      this.setValue(call, WebServiceConnection.emptyValueTag, (param2) ? "" : "");
      WDWSEntiteXSD returnValue = this.invoke(WebServiceConnection.sqlServiceName, call);
      if (returnValue != null)
        {
        result = this.getValue(returnValue, WebServiceConnection.resultTag);
        }
      }
    catch (HfException e)
      {
      WDErreurManager.reportError(e.getMessage());
      return null;
      }
    return result;
    }
  private void fillEntity(WDWSEntiteXSD entity) throws HfException
    {
    // The connection parameters go into the rootTag child of the given element, not into the
    // element itself.
    WDWSEntiteXSD value = entity.getElement(WebServiceConnection.rootTag);
    if (value == null)
      {
      // A request model without the rootTag element can't carry the connection, so the request
      // fails before anything is sent.
      throw new HfException(StringResources.getMainFormatted(WebServiceConnection.messages[4], WebServiceConnection.rootTag));
      }
    try
      {
      this.setValue(value, WebServiceConnection.addressTag, this.address);
      this.setValue(value, WebServiceConnection.databaseNameTag, this.database);
      this.setValue(value, WebServiceConnection.serverTag, this.server);
      this.setValue(value, WebServiceConnection.userTag, this.user);
      this.setValue(value, WebServiceConnection.connectionTag, this.connectionOptions);
      this.setValue(value, WebServiceConnection.timeoutTag, this.timeoutValue);
      this.setValue(value, WebServiceConnection.optionsTag, this.charset);
      }
    catch (HfException g)
      {
      throw g;
      }
    }
  @Override
  public String getName()
    {
    this.clearError();
    if (!this.isActive())
      {
      return "";
      }
    String result = "";
    try
      {
      // This request carries only the connection block; the reply's versionTag value is returned.
      WDWSEntiteXSD call = this.getChildEntity(WebServiceConnection.infoEntity, WebServiceConnection.entityRoot);
      WDWSEntiteXSD returnValue = this.invoke(WebServiceConnection.infoEntity, call);
      if (returnValue != null)
        {
        result = this.getValue(returnValue, WebServiceConnection.versionTag);
        }
      }
    catch (HfException arg)
      {
      WDErreurManager.reportError(arg.getMessage());
      return null;
      }
    return result;
    }
  final String getValue(WDWSEntiteXSD entity, String entityName) throws HfException
    {
    // Reads a direct child element as a string; a missing child raises HfException whose message
    // names it.
    WDWSEntiteXSD y = entity.getElement(entityName);
    if (null != y)
      {
      String value = y.getString();
      return value;
      }
    throw new HfException( StringResources.getMainFormatted(WebServiceConnection.messages[4], entityName));
    }
  private static String buildUrl(String url)
    {
    // Sizes the builder for the normalized URL plus the fragments that may be added.
    StringBuilder sb = new StringBuilder(url.length() + WebServiceConnection.pathSeparator.length() + WebServiceConnection.pathSuffix.length() + WebServiceConnection.localPrefix.length());
    String path = FilePaths.normalizePath(url);
    sb.append(path);
    String lowerCase = path.toLowerCase();
    // The prefix is added only when the path starts with neither pathPrefix nor localPrefix.
    if (!lowerCase.startsWith(WebServiceConnection.pathPrefix) && !lowerCase.startsWith(WebServiceConnection.localPrefix))
      {
      sb.insert(0, WebServiceConnection.pathPrefix);
      }
    // Looks for the last occurrence of character code 47 in the path before any prefix is
    // inserted. When it is absent (-1) or within the first localPrefix.length() characters,
    // pathSeparator is appended.
    if (lowerCase.lastIndexOf(47) <=  WebServiceConnection.localPrefix.length())
      {
      sb.append(WebServiceConnection.pathSeparator);
      }
    // pathSuffix is always appended last.
    return sb.append(WebServiceConnection.pathSuffix).toString();
    }
  private WDWSEntiteXSD getChildEntity(String service, String target) throws HfException
    {
    WDWSClient client = this.client;
    // Creates a fresh request entity from the client model for each call, so values never carry
    // over between requests. client must not be null, which is why the callers check isActive
    // first.
    WDWSEntiteXSD y = new WDWSEntiteXSD(client.getModel(), service);
    // Returns the target child rather than the root entity, so callers set their values directly
    // on it.
    WDWSEntiteXSD value = y.getElement(target);
    if (null == value)
      {
      // The error message names rootTag even when target is the missing element.
      throw new HfException(StringResources.getMainFormatted(WebServiceConnection.messages[4], WebServiceConnection.rootTag));
      }
    try
      {
      this.fillEntity(value);
      }
    catch (HfException g)
      {
      throw g;
      }
    return value;
    }
  @Override
  public boolean isActive()
    {
    return this.client != null;
    }
  final void setValue(WDWSEntiteXSD param1, String param2, WDObjet param3) throws HfException
    {
    // This overload takes a WDObjet, which attachCursor uses to pass file contents as a WDBuffer.
    WDWSEntiteXSD y = param1.getElement(param2);
    if (null != y)
      {
      y.setValeur(param3);
      return;
      }
    throw new HfException( StringResources.getMainFormatted(WebServiceConnection.messages[4], param2));
    }
  final void setValue(WDWSEntiteXSD param1, String param2, String param3) throws HfException
    {
    WDWSEntiteXSD y = param1.getElement(param2);
    if (null != y)
      {
      y.setValeur(param3);
      return;
      }
    throw new HfException( StringResources.getMainFormatted(WebServiceConnection.messages[4], param2));
    }
  private final void clearError()
    {
    // Empty strings, not null, so that flush publishes an empty error after a clean call.
    this.errorCode = "";
    this.errorMessage = "";
    }
  @Override
  public final void close()
    {
    // Closing is the same as reset: parameters cleared and client released.
    this.reset();
    }
  @Override
  public void flush()
    {
    // Copies the last error, database name and context id into the WDAPISQL globals for the
    // calling code to read.
    WDAPISQL.MesErreur.setValeur(this.errorMessage);
    WDAPISQL.Erreur.setValeur(this.errorCode);
    WDAPISQL.Base.setValeur(this.database);
    WDAPISQL.Connexion.setValeur(this.getId());
    }
  public final boolean open(String url)
    {
    // The web service is reached through the URL built by buildUrl, not the raw argument.
    String filePrep = buildUrl(url);
    try
      {
      // Parses the service description found at the built URL and creates the client for the
      // namespace constant.
      this.client = new WDWSClient(ServiceRegistry.parseRegistry(filePrep), WebServiceConnection.namespace);
      int addressEndPos = filePrep.indexOf(WebServiceConnection.addressSeparator);
      if (0 <= addressEndPos)
        {
        // When addressSeparator occurs in the URL, everything before it becomes the client's
        // address property.
        this.client.setProp(EWDPropriete.PROP_ADRESSE, filePrep.substring(0, addressEndPos));
        }
      }
    catch (Exception e)
      {
      // Any failure records error code messages[9] and a message built from the URL the caller
      // passed in.
      this.errorCode = WebServiceConnection.messages[9];
      this.errorMessage = StringResources.getMainFormatted(WebServiceConnection.messages[10], url);
      }
    // Success is judged by whether a client now exists.
    return this.isActive();
    }
  @Override
  public Cursor2 createCursor(String name, String text)
    {
    // Creates the cursor only; no request is sent until attachCursor.
    return new SqlCursor(name, this, text);
    }
  @Override
  public final void reset()
    {
    // Clears every stored parameter; a request after reset fails at isActive until open is called
    // again.
    this.address = null;
    this.server = null;
    this.user = null;
    this.database = null;
    this.connectionOptions = null;
    this.timeoutValue = null;
    this.charset = null;
    this.errorCode = null;
    this.errorMessage = null;
    // The client is released before being dropped so that it can free its resources.
    if (null != this.client)
      {
      this.client.release();
      this.client = null;
      }
    }
  private final WDWSEntiteXSD invoke(String param1, WDWSEntiteXSD ... param2) throws HfException
    {
    WDWSEntiteXSD result = (WDWSEntiteXSD) this.client.invoquerMethode(param1, param2);
    // The client reports failures through the call context rather than by throwing, so a pending
    // non-fatal error is turned into an HfException with the same message and code.
    if (WDAppelContexte.getContexte().isErrorPending(false))
      {
      WDErreurNonFatale error = WDAppelContexte.getContexte().getNonFatalError();
      if (null != error)
        {
        HfException exception = new HfException(error.getMessage(), String.valueOf(error.getCode()));
        throw exception;
        }
      }
    WDWSEntiteXSD returnValue = null;
    if (null != result)
      {
      // The reply is looked up as the method name followed by messages[5].
      returnValue = result.getElement(param1 + WebServiceConnection.messages[5]);
      if (null != returnValue)
        {
        WDWSEntiteXSD statusElement = returnValue.getElement(WebServiceConnection.statusTag);
        if (null != statusElement)
          {
          // The server status overwrites any earlier error, including with empty values after a
          // successful call. A status element without these tags raises HfException.
          this.errorCode = this.getValue(statusElement, WebServiceConnection.errorCodeTag);
          this.errorMessage = this.getValue(statusElement, WebServiceConnection.errorMessageTag);
          // A non-empty error code makes the call count as failed, and callers then get null.
          if (!StringUtils.isEmpty(this.errorCode))
            {
            returnValue = null;
            }
          }
        }
      }
    return returnValue;
    }
  @Override
  public int getId()
    {
    return this.mode;
    }
  @Override
  public void setContextId(int id) 
    {
    this.mode = id;
    }
  @Override
  public void setError(int code, String message)
    {
    // Stores the code as a decimal string; for example, 42 becomes "42".
    this.errorCode = String.valueOf(code);
    this.errorMessage = message;
    }
  }
