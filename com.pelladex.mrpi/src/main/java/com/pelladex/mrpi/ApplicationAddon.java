package com.pelladex.mrpi;

import jakarta.annotation.PostConstruct;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Addon dell'applicazione: offre il broker degli eventi come servizio OSGi (OrderServiceDft lo
 * referenzia), ferma il framework quando l'applicazione termina e, con la proprietà
 * mrpi.startcheck, conferma il dialogo di analisi e chiude il programma appena la finestra
 * principale mostra i dati (prova di avvio).
 */
public class ApplicationAddon {

	@PostConstruct
	public void init(IEventBroker broker, IEclipseContext context) {
		BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();
		bundleContext.registerService(IEventBroker.class, broker, null);
		// EclipseStarter's main leaves the framework running once the application returns: stop it then.
		Thread main = Thread.currentThread();
		Thread stopper = new Thread(() -> {
			try {
				main.join();
				bundleContext.getBundle(0).stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "MRPI framework stop");
		stopper.setDaemon(true);
		stopper.start();
		if (Boolean.getBoolean("mrpi.startcheck"))
			Display.getDefault().timerExec(1000, () -> check(context));
	}

	private void check(IEclipseContext context) {
		Display display = Display.getDefault();
		IWorkbench workbench = context.get(IWorkbench.class);
		for (Shell shell : display.getShells()) {
			if (!shell.isVisible())
				continue;
			if (shell.getData() instanceof MessageDialog) {
				System.out.println("MRPI startcheck: messaggio inatteso \"" + shell.getText() + "\"");
				System.exit(1);
			}
			if (shell.getData() instanceof Dialog && shell.getDefaultButton() != null) {
				System.out.println("MRPI startcheck: OK su \"" + shell.getText() + "\"");
				shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
				display.timerExec(1000, () -> check(context));
				return;
			}
			Table table = findTable(shell);
			if (table != null && table.getItemCount() > 0) {
				System.out.println("MRPI startcheck: finestra \"" + shell.getText() + "\" con " + table.getItemCount() + " righe");
				workbench.close();
				return;
			}
		}
		display.timerExec(1000, () -> check(context));
	}

	private Table findTable(Control control) {
		if (control instanceof Table)
			return (Table) control;
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Table table = findTable(child);
				if (table != null)
					return table;
			}
		}
		return null;
	}
}
