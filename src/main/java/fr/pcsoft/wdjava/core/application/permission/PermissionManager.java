package fr.pcsoft.wdjava.core.application.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Verification des permissions Android accordees a l'application.
 */
public final class PermissionManager {

  private PermissionManager() {
  }

  /**
   * Verifie que toutes les permissions sont accordees.
   *
   * @throws PermissionException qui nomme les permissions refusees.
   */
  public static void checkPermissions(String[] permissions) throws PermissionException {
    Context context = ApplicationManager.getInstance().getContext();
    List<String> refusees = new ArrayList<String>();
    // Every permission is checked, with no stop at the first refusal, so the message can list all
    // refused ones. An empty array throws nothing.
    for (String permission : permissions) {
      if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        refusees.add(permission);
      }
    }
    if (!refusees.isEmpty()) {
      // Names are joined with ", ", for example "A, B" when A and B are both refused.
      throw new PermissionException("Permission(s) non accordée(s) : " + String.join(", ", refusees));
    }
  }
}
