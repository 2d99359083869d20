package fr.pcsoft.wdjava.core.application;

/**
 * Sections des réglages de l'application (voir {@link AppSettings}).
 */
public enum SettingsSection {
  /** Réglages de mise au point (traces, flux non compressés...). */
  DEBUG
}
