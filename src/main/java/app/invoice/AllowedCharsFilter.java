package app.invoice;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * 輸入字元過濾: "u" 轉大寫, 多個字元時為允許輸入的字元.
 */
final class AllowedCharsFilter implements VerifyListener {
  private final String allowed;

  AllowedCharsFilter(String a) {
    allowed = (a == null) ? "" : a;
  }

  public final void verifyText(VerifyEvent e) {
    if (allowed.equals("u")) {
      e.text = e.text.toUpperCase();
    } else if (allowed.length() > 1) {
      for (char c : e.text.toCharArray()) {
        if (allowed.indexOf(c) < 0) e.doit = false;
      }
    }
  }
}
