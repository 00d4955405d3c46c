/*
 * Checks whether a client application may call a service, and records each call.
 * validarAccesAplicacio compares the client's CDA name and service permission and returns a code
 * with a localized message. updateHistoricAcces logs the outcome, and the audit methods store the
 * request and answer XML; modificaAuditoriaCridesServeis fills in the answer of a row written
 * earlier.
 */
package es.tsystems.tta.model.bo;

import es.tsystems.tta.model.dto.ext.DadesAplicacioDTO;
import es.tsystems.tta.model.dto.ext.ResultatDTO;

import java.sql.Clob;
import java.util.List;

import javax.sql.DataSource;

import net.opentrends.openframe.services.i18n.I18nService;

import org.springframework.jdbc.core.JdbcTemplate;

public class ValidacionsAccesRemotBO {

	private JdbcTemplate jdbcTemplate;
	private I18nService i18nService;

	public ValidacionsAccesRemotBO(DataSource dataSource, I18nService i18nService) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
		this.i18nService = i18nService;
	}

	/** -1 unknown client, -2 not its CDA, -3 service not allowed, else 0. */
	public ResultatDTO validarAccesAplicacio(DadesAplicacioDTO dadesAplicacio, String servei, String idioma) {
		ResultatDTO resultat = new ResultatDTO();
		// Only the first NOMCDA row is compared, and the permission count runs only once the
		// client and the CDA name match.
		List<String> nomsCda = this.jdbcTemplate.queryForList("SELECT NOMCDA FROM TTATBCLIENT WHERE CODICLIENT = ?",
				String.class, dadesAplicacio.getCodiClient());
		if (nomsCda.isEmpty()) {
			resultat.setCodiRetorn(-1);
		} else if (!nomsCda.get(0).equals(dadesAplicacio.getNomCda())) {
			resultat.setCodiRetorn(-2);
		} else if (this.jdbcTemplate.queryForObject("SELECT COUNT(*) FROM TTATBPERMIS WHERE CODICLIENT = ? AND SERVEI = ?",
				Integer.class, dadesAplicacio.getCodiClient(), servei) == 0) {
			resultat.setCodiRetorn(-3);
		}
		// codiRetorn stays 0 when every check passes, and only a failing code gets a message,
		// looked up as "error" plus the code, e.g. "error-3".
		if (resultat.getCodiRetorn() != 0) {
			resultat.setMsgError(this.i18nService.getMessage("error" + resultat.getCodiRetorn(), idioma));
		}
		return resultat;
	}

	public void updateHistoricAcces(int codiRetorn, String codiClient, String servei) {
		this.jdbcTemplate.update("INSERT INTO TTATBHISTORICACCES (CODICLIENT, SERVEI, CODIRETORN, DATA) VALUES (?, ?, ?, CURRENT_TIMESTAMP)",
				codiClient, servei, codiRetorn);
	}

	public void altaAuditoriaCridesServeis(String codiClient, String descClient, String servei, Clob xmlEntrada,
			Clob xmlSortida, String nomCda) {
		this.jdbcTemplate.update("INSERT INTO TTATBAUDITORIA (CODICLIENT, DESCCLIENT, SERVEI, NOMCDA, XMLENTRADA, XMLSORTIDA, DATA)"
				+ " VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", codiClient, descClient, servei, nomCda, xmlEntrada, xmlSortida);
	}

	/** Writes the output into the client's latest altaSollicitud audit row. */
	public void modificaAuditoriaCridesServeis(String codiClient, Clob xmlSortida) {
		// The subquery picks the highest ID among the client's SRV_ALTA_SOLLICITUD rows; with
		// none, MAX gives null and no row changes, so the audit row must be inserted first.
		this.jdbcTemplate.update("UPDATE TTATBAUDITORIA SET XMLSORTIDA = ? WHERE ID = (SELECT MAX(ID) FROM TTATBAUDITORIA"
				+ " WHERE CODICLIENT = ? AND SERVEI = ?)", xmlSortida, codiClient, "SRV_ALTA_SOLLICITUD");
	}
}
