/*
 * Wraps an SWT Browser in a one-column composite that loads a bundled HTML page and uses that
 * page's script functions to hold editable text. The constructor resolves the page URL and loads
 * it. Until the browser reports the load as completed, setText only stores the text; the
 * completion listener then pushes the stored text into the page. getText reads the page's current
 * content back through a script call.
 */
package com.pelladex.common.webeditor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * 富文本工具类.
 * 
 * @category com.pelladex.common.webeditor
 */
public class HTMLEditor extends Composite {

  private final Browser innerBrowser;
  /**
   * Holds the last text given to setText after cleaning; if setText was never called it is null,
   * and the completion listener then sends empty content.
   */
  private String contentText = null;
  /**
   * Set by the completion listener and never reset; while false, setText skips the script call.
   */
  private boolean loaded = false;
  private URL templateURL;

  /**
   * 构造方法.
   * @param parent
   *          父UI
   * @param style
   *          style
   */
  public HTMLEditor(final Composite parent, final int style) {
    super(parent, style);
    this.setLayout(new GridLayout(1, false));
    this.innerBrowser = new Browser(this, SWT.NONE);
    try {
      this.initBrowser();
    } catch (MalformedURLException e1) {
      throw new RuntimeException(e1);
    }
  }

  private void initBrowser() throws MalformedURLException {
    this.innerBrowser.setJavascriptEnabled(true);
    this.innerBrowser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    // Resolves the page on the classpath next to this class. Under OSGi it becomes a plain file
    // URL, keeping the original if that fails; in a jar outside OSGi, ResourceHelper supplies the
    // URL.
    this.templateURL = HTMLEditor.class.getResource("www/index.html");
    Bundle bundle = FrameworkUtil.getBundle(HTMLEditor.class);
    if (bundle != null) {
      try {
        this.templateURL = FileLocator.toFileURL(this.templateURL);
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else if (this.templateURL.toString().startsWith("jar")) {
      BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
        public void run() {
          HTMLEditor.this.templateURL = ResourceHelper.getRichTextResource("www/index.html");
        }
      });
    }
    this.innerBrowser.setUrl(this.templateURL.toString());
    this.innerBrowser.addProgressListener(new ProgressListener() {

      @Override
      public void changed(ProgressEvent event) {

      }

      @Override
      public void completed(ProgressEvent event) {
        HTMLEditor.this.loaded = true;
        // Replays text stored before the page was ready.
        HTMLEditor.this.setText(HTMLEditor.this.contentText);
      }

    });
  }

  public synchronized void setText(final String text) {
    // Null becomes empty. Line breaks are removed and single quotes become &apos; so the text fits
    // the single-quoted script literal built below.
    this.contentText = text == null ? "" : text.replace("\n", ""). replace("'","&apos;").replace("\r", "");
    if (this.loaded) {
      // backslashes are escaped only for the script literal so the stored content stays unchanged
      String e = "setContent('" + this.contentText.replace("\\", "\\\\") + "');";
      this.innerBrowser.execute(e);
    }
  }

  public String getText() {
    String result = "";
    // Calls the page's getContent function; a null result gives an empty string.
    Object headText = innerBrowser.evaluate("return getContent();");
    if (headText != null) {
      result = headText.toString();
    }
    result = result.replaceAll("\n", "").replaceAll("\r", "");
    return result;
  }

}
