package welrario.arabic.persian;

/**
 * An entry of AppConfig's item lists.
 */
public class TranslationItem {
}
