package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.ResultTask;
import fr.pcsoft.wdjava.core.utils.VersionUtils;

/**
 * Envoi de SMS : attend le compte rendu d'envoi du systeme (code de resultat de la diffusion,
 * Activity.RESULT_OK en cas de succes).
 */
public final class SmsModule {

  /** Envoi en cours (termine par {@link #release()} a la fin de l'application). */
  private static ResultTask<?> currentTask = null;

  static {
    // Registered once, when the class is first loaded, so a send still waiting at shutdown gets
    // completed by release().
    ApplicationManager.getInstance().addListener(new SmsShutdownHandler());
  }

  private SmsModule() {
  }

  /**
   * Envoie message au numero et attend le compte rendu d'envoi.
   * <p>
   * Un message tout ASCII part en un SMS (en plusieurs au-dela de 140 caracteres) ; un message avec
   * d'autres caracteres (ou sur Galaxy S II) est toujours decoupe par le systeme selon son codage.
   *
   * @return le code de resultat de l'envoi.
   */
  public static int send(String phoneNumber, String message) throws SmsException {
    // A char above 127, or the device model checked here, sends the message through the multipart
    // task.
    ResultTask<?> task = isAscii(message) && !VersionUtils.isDevice(DeviceModel.GALAXY_SII)
        ? new SmsSendTask(message, phoneNumber) : new SmsMultipartTask(message, phoneNumber);
    // Published under the class lock, so release() can find the task and complete it.
    synchronized (SmsModule.class) {
      currentTask = task;
    }
    try {
      task.run();
      Object result = task.getResult();
      // A result that is not an Integer is reported as 0.
      return result instanceof Integer ? (Integer) result : 0;
    } catch (Exception e) {
      // Any failure is rethrown as SmsException, keeping only the message.
      throw new SmsException(e.getMessage());
    } finally {
      synchronized (SmsModule.class) {
        // Cleared only if no later send has replaced it.
        if (currentTask == task) {
          currentTask = null;
        }
      }
    }
  }

  private static boolean isAscii(String message) {
    for (int i = 0; i < message.length(); i++) {
      if (message.charAt(i) > '\177') {
        return false;
      }
    }
    return true;
  }

  /**
   * Fin de l'application : l'envoi en cours n'est plus attendu.
   */
  static synchronized void release() {
    if (currentTask != null) {
      currentTask.complete();
      currentTask = null;
    }
  }
}
