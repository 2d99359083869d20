package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.about.ProductInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Format iCalendar (RFC 5545) : les composants (VCALENDAR, VEVENT) et propriétés connus, leurs
 * noms et leurs fabriques, et l'échappement des valeurs texte.
 */
final class WDICalendar {

  static final ValueConverter<String> STRING_CONVERTER = new StringConverter();
  /** Éléments d'une liste de textes (CATEGORIES) : même échappement que les textes. */
  static final ValueConverter<String> TEXT_CONVERTER = STRING_CONVERTER;
  static final ValueConverter<Integer> INTEGER_CONVERTER = new IntegerConverter();
  static final ValueConverter<DateValue> DATE_CONVERTER = new DateTimeConverter();
  static final ValueConverter<KeyValue> KEY_VALUE_CONVERTER = new PairConverter();

  /**
   * Filled once by the static block. Lookups upper-case the name first, so every registered name
   * must be upper case.
   */
  private static final Map<String, Class<? extends AgendaElement>> propertyClasses = new HashMap<>();
  /**
   * Shared by properties and components. A class registered twice keeps its last name.
   */
  private static final Map<Class<?>, String> names = new HashMap<>();
  private static final Map<Class<?>, ComponentFactory<?>> propertyFactories = new HashMap<>();
  private static final Map<String, Class<? extends ComponentNode>> componentClasses = new HashMap<>();
  private static final Map<Class<?>, ComponentFactory2<?>> componentFactories = new HashMap<>();

  /**
   * Registers in all three maps at once, so a class with a factory always has a name.
   */
  private static <T extends AgendaElement> void property(String name, Class<T> c, ComponentFactory<T> f) {
    propertyClasses.put(name, c);
    names.put(c, name);
    propertyFactories.put(c, f);
  }

  private static <T extends ComponentNode> void component(String name, Class<T> c, ComponentFactory2<T> f) {
    componentClasses.put(name, c);
    names.put(c, name);
    componentFactories.put(c, f);
  }

  static {
    component("VCALENDAR", ICalendar.class, new CalendarFactory());
    component("VEVENT", Event.class, new EventFactory());
    property("PRODID", ProductId.class, new ProductIdFactory());
    property("UID", Uid.class, new UidFactory());
    property("DTSTART", DateStart.class, new DateStartFactory());
    property("DTEND", DateEnd.class, new DateEndFactory());
    property("SUMMARY", Summary.class, new SummaryFactory());
    property("DESCRIPTION", Description.class, new DescriptionFactory());
    property("LOCATION", Location.class, new LocationFactory());
    property("PRIORITY", Priority.class, new PriorityFactory());
    property("CATEGORIES", Categories.class, new CategoriesFactory());
    property("RRULE", RecurrenceRule.class, new RecurrenceRuleFactory());
    property("ORGANIZER", Organizer.class, new OrganizerFactory());
    property("ATTENDEE", Attendee.class, new AttendeeFactory());
    // Écrit mais pas relu (pas de fabrique).
    names.put(DateTimeStamp.class, "DTSTAMP");
  }

  private WDICalendar() {
  }

  // ---------------------------------------------------------------- registre

  /** @return la classe de la propriété de ce nom, null pour une propriété non gérée. */
  static Class<? extends AgendaElement> getPropertyClass(String name) {
    // The file's case does not matter: "summary" finds SUMMARY. A null name throws.
    return propertyClasses.get(name.toUpperCase());
  }

  /**
   * Raw type: callers cast what it creates. Gives null for DTSTAMP and for unregistered classes.
   */
  static ComponentFactory getPropertyFactory(Class<?> c) {
    return propertyFactories.get(c);
  }

  /** @return la classe du composant de ce nom, null pour un composant non géré (VALARM...). */
  static Class<? extends ComponentNode> getComponentClass(String name) {
    return componentClasses.get(name.toUpperCase());
  }

  static ComponentFactory2<? extends ComponentNode> getComponentFactory(Class<?> c) {
    return (ComponentFactory2<? extends ComponentNode>) componentFactories.get(c);
  }

  /** @return le nom iCalendar d'une classe de propriété ou de composant. */
  static String getPropertyName(Class<?> c) {
    // Also gives DTSTAMP, which has a name but no factory.
    return names.get(c);
  }

  // ---------------------------------------------------------------- texte

  /** Retire l'échappement d'un texte : \\n (saut de ligne), \\, \\; \\\\. */
  static String unescape(String value) {
    // With no backslash the value is returned as is, so null stays null.
    if (value == null || value.indexOf('\\') < 0) {
      return value;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // A lone trailing backslash is kept. Any other escaped character loses its backslash:
      // "a\,b\nc" gives "a,b", a newline, then "c".
      if (c == '\\' && i + 1 < value.length()) {
        char n = value.charAt(++i);
        sb.append(n == 'n' || n == 'N' ? '\n' : n);
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /** Échappe un texte : \\ , ; et les sauts de ligne (\\n). */
  static String escape(String value) {
    // null is written as an empty text, whereas unescape keeps null.
    if (value == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '\\':
        case ',':
        case ';':
          sb.append('\\').append(c);
          break;
        // CRLF and a lone CR both become one \n: "a\r\nb" gives "a\nb", and unescape brings back
        // only "\n".
        case '\r':
          if (i + 1 < value.length() && value.charAt(i + 1) == '\n') {
            i++;
          }
          sb.append("\\n");
          break;
        case '\n':
          sb.append("\\n");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Découpe une valeur sur un séparateur non échappé et lit chaque morceau avec le convertisseur.
   */
  static <T> List<T> splitValues(String value, char separator, ValueConverter<T> converter) {
    List<T> result = new ArrayList<>();
    // null gives an empty list. Any other value, even an empty one, gives at least one element.
    if (value == null) {
      return result;
    }
    int start = 0;
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Skips the escaped character, so "a\,b" stays one piece. Pieces reach the converter still
      // escaped.
      if (c == '\\') {
        i++;
      } else if (c == separator) {
        // Two separators in a row give an empty piece.
        result.add(converter.parse(value.substring(start, i)));
        start = i + 1;
      }
    }
    result.add(converter.parse(value.substring(start)));
    return result;
  }

  /** Joint les valeurs écrites par le convertisseur avec le séparateur. */
  static <T> String joinList(List<T> values, char separator, ValueConverter<T> converter) {
    // Escaping is left to the converter's format.
    StringBuilder sb = new StringBuilder();
    for (T v : values) {
      if (sb.length() > 0) {
        sb.append(separator);
      }
      sb.append(converter.format(v));
    }
    return sb.toString();
  }

  // ---------------------------------------------------------------- composants

  /** Composant VCALENDAR. */
  static final class ICalendar extends ComponentNode {
    /**
     * Must match the name this class is registered under in the static block.
     */
    @Override
    public String getName() {
      return "VCALENDAR";
    }
  }

  /** Composant VEVENT. */
  static final class Event extends ComponentNode {
    Event() {
    }

    @Override
    public String getName() {
      return "VEVENT";
    }
  }

  // ---------------------------------------------------------------- propriétés

  /** PRODID : identifiant du logiciel qui a créé le fichier. */
  static final class ProductId extends StringProperty {
    /** Identifiant de l'application ("-//Nom//EN"). */
    ProductId() {
    }

    ProductId(String raw, AgendaConfig config) {
      super(raw, config);
    }

    @Override
    protected String createDefault() {
      return "-//" + ProductInfo.getProductName() + "//EN";
    }
  }

  /** UID : identifiant unique de l'événement. */
  static final class Uid extends StringProperty {
    /** Nouvel identifiant unique (UUID aléatoire). */
    Uid() {
    }

    Uid(String raw, AgendaConfig config) {
      super(raw, config);
    }

    @Override
    protected String createDefault() {
      // A random UUID, so each new event gets a distinct UID.
      return UUID.randomUUID().toString();
    }

    @Override
    public EWDPropriete getProperty() {
      return EWDPropriete.PROP_ID;
    }
  }

  /** DTSTAMP : date de création de l'objet, en UTC. */
  static final class DateTimeStamp extends TimeZoneProperty {
    DateTimeStamp() {
      // Current time with the UTC zone. No TZID is written for it (see computeConfig).
      setValue(new DateValue(new DateValue(new Date()), TimeZone.getTimeZone("UTC")));
    }

    /** Une valeur UTC ne prend pas de paramètre TZID. */
    @Override
    public AgendaConfig computeConfig(TimeZoneHolder timeZoneHolder) {
      return config;
    }
  }

  /** DTSTART : début. */
  static final class DateStart extends TimeZoneProperty {
    DateStart() {
    }

    DateStart(String raw, AgendaConfig config) {
      super(raw, config);
    }

    @Override
    public EWDPropriete getProperty() {
      return EWDPropriete.PROP_DATEDEBUT;
    }
  }

  /** DTEND : fin. */
  static final class DateEnd extends TimeZoneProperty {
    DateEnd() {
    }

    DateEnd(String raw, AgendaConfig config) {
      super(raw, config);
    }

    @Override
    public EWDPropriete getProperty() {
      return EWDPropriete.PROP_DATEFIN;
    }
  }

  /** SUMMARY : titre. */
  static final class Summary extends StringProperty {
    Summary() {
    }

    Summary(String raw, AgendaConfig config) {
      super(raw, config);
    }

    @Override
    public EWDPropriete getProperty() {
      return EWDPropriete.PROP_TITRE;
    }
  }

  /** DESCRIPTION : contenu. */
  static final class Description extends StringProperty {
    Description() {
    }

    Description(String raw, AgendaConfig config) {
      super(raw, config);
    }

    @Override
    public EWDPropriete getProperty() {
      return EWDPropriete.PROP_CONTENU;
    }
  }

  /** LOCATION : lieu. */
  static final class Location extends StringProperty {
    Location() {
    }

    Location(String raw, AgendaConfig config) {
      super(raw, config);
    }

    @Override
    public EWDPropriete getProperty() {
      return EWDPropriete.PROP_LIEU;
    }
  }

  /** PRIORITY : importance (0 à 9). */
  static final class Priority extends IntegerProperty {
    Priority() {
    }

    Priority(String raw, AgendaConfig config) {
      super(raw, config);
    }

    @Override
    public void readFrom(WDObjet source) {
      // Read as an integer. The 0 to 9 range is not checked here.
      setValue(source.getInt());
    }

    @Override
    public EWDPropriete getProperty() {
      return EWDPropriete.PROP_IMPORTANCE;
    }
  }

  /** CATEGORIES : catégories, séparées par des virgules. */
  static final class Categories extends TextList {
    Categories() {
    }

    Categories(String raw, AgendaConfig config) {
      super(raw, config);
    }

    @Override
    public EWDPropriete getProperty() {
      return EWDPropriete.PROP_CATEGORIE;
    }
  }

  /** ORGANIZER : organisateur (nom dans le paramètre CN, adresse). */
  static final class Organizer extends PairProperty {
    Organizer() {
    }

    Organizer(String commonName, String address) {
      super(commonName, address);
    }

    @Override
    public EWDPropriete getProperty() {
      return EWDPropriete.PROP_AUTEUR;
    }
  }

  /** ATTENDEE : participant (nom dans le paramètre CN, adresse). */
  static final class Attendee extends PairProperty {
    Attendee() {
    }

    Attendee(String commonName, String address) {
      super(commonName, address);
    }

    @Override
    public EWDPropriete getProperty() {
      return EWDPropriete.PROP_INVITE;
    }
  }

  /**
   * RRULE : règle de répétition. Elle n'a pas de propriété WL texte : writeTo et readFrom ne font
   * rien.
   */
  static final class RecurrenceRule extends SingleValue<fr.pcsoft.wdjava.agenda.RecurrenceRule> {
    /**
     * This nested class has the same simple name as the top-level RecurrenceRule, so the value
     * type must be fully qualified.
     */
    private static final ValueConverter<fr.pcsoft.wdjava.agenda.RecurrenceRule> CONVERTER =
        new RecurrenceRuleConverter();

    RecurrenceRule() {
    }

    RecurrenceRule(String raw, AgendaConfig config) {
      super(raw, config);
    }

    @Override
    protected fr.pcsoft.wdjava.agenda.RecurrenceRule createDefault() {
      // No default rule: a new event writes no RRULE, and isEmpty() is true.
      return null;
    }

    @Override
    protected ValueConverter<fr.pcsoft.wdjava.agenda.RecurrenceRule> getConverter() {
      return CONVERTER;
    }

    @Override
    public boolean isEmpty() {
      return getValue() == null;
    }

    @Override
    protected void writeTo(WDObjet target) {
    }

    @Override
    public void readFrom(WDObjet source) {
    }
  }
}
