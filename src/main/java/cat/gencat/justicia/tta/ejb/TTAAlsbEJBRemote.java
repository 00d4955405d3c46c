/*
 * Remote component interface exposing seven operations, each taking one request document type from
 * the xmlbeans package and returning a reply document type. altaSollicitud and
 * altaSollicitudAnnexos share one reply type; every other operation has its own. Clients call
 * these through a reference from the remote home's create(), and each method declares
 * RemoteException for failures in remote invocation.
 */
package cat.gencat.justicia.tta.ejb;

import cat.gencat.justicia.tta.xmlbeans.TtaAltaSollicitudDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaConsultaVersioTaulesMestresDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaConsultaVersioTaulesMestresRetornDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaaltaSollicitudAnnexosDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaaltaSollicitudRetornDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaEstatSollicitudDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaEstatSollicitudRetornDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaLliuramentDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaLliuramentRetornDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaTaulaMestraDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaconsultaTaulaMestraRetornDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaesborraSollicitudDocument;
import cat.gencat.justicia.tta.xmlbeans.TtaesborratSollicitudRetornDocument;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface TTAAlsbEJBRemote extends EJBObject {
	/**
	 * Only RemoteException is declared here and on every sibling method, so no checked application
	 * exception can reach a caller.
	 */
	public TtaaltaSollicitudRetornDocument altaSollicitud(
			TtaAltaSollicitudDocument ttaAltaSollicitudDocument)
			throws RemoteException;

	public TtaaltaSollicitudRetornDocument altaSollicitudAnnexos(
			TtaaltaSollicitudAnnexosDocument ttaaltaSollicitudAnnexosDocument)
			throws RemoteException;

	public TtaconsultaEstatSollicitudRetornDocument consultaEstatSollicitud(
			TtaconsultaEstatSollicitudDocument ttaconsultaEstatSollicitudDocument)
			throws RemoteException;

	public TtaconsultaLliuramentRetornDocument consultaLliuramentSollicitud(
			TtaconsultaLliuramentDocument ttaconsultaLliuramentDocument)
			throws RemoteException;

	public TtaconsultaTaulaMestraRetornDocument consultaTME(
			TtaconsultaTaulaMestraDocument ttaconsultaTaulaMestraDocument)
			throws RemoteException;

	public TtaConsultaVersioTaulesMestresRetornDocument consultaVersionsTME(
			TtaConsultaVersioTaulesMestresDocument ttaConsultaVersioTaulesMestresDocument)
			throws RemoteException;

	/**
	 * The request and reply type stems differ, TtaesborraSollicitud versus TtaesborratSollicitud,
	 * so imports must match each spelling exactly.
	 */
	public TtaesborratSollicitudRetornDocument esborraSollicitud(
			TtaesborraSollicitudDocument ttaesborraSollicitudDocument)
			throws RemoteException;
}
