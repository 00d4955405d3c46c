/*
 * Remote home whose create() returns a new remote component interface reference.
 */
package cat.gencat.justicia.tta.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface TTAAlsbEJBRemoteHome extends EJBHome {

	TTAAlsbEJBRemote create() throws CreateException, RemoteException;
}
