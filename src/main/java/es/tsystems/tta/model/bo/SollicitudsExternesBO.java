/*
 * Stores and queries external requests in TTATBSOLLICITUD. A request is created as PENDENT by
 * validaIDesaSollicitud, becomes LLIURADA when altaAnnexosSollicitud stores its two annex
 * documents, and can be deleted by id. Status lookups are limited to the owning client, and
 * delivery lookups to LLIURADA rows matching the applicant's NIF. Validation and not-found cases
 * come back as a localized dadesError inside the result, while the annex and delete operations
 * throw TTAGeneralException with a code and a message key instead.
 */
package es.tsystems.tta.model.bo;

import es.tsystems.tta.model.dto.Ttatbsollicitud;
import es.tsystems.tta.model.dto.ext.DadesAltaSollicitudRetornDTO;
import es.tsystems.tta.model.dto.ext.DadesConsultaDTO;
import es.tsystems.tta.model.dto.ext.DadesConsultaEstatSollicitudRetornDTO;
import es.tsystems.tta.model.dto.ext.DadesConsultaLliuramentRetornDTO;
import es.tsystems.tta.model.dto.ext.DadesSollicitantDTO;
import es.tsystems.tta.model.dto.ext.DadesSollicitudAnnexosDTO;
import es.tsystems.tta.model.dto.ext.DadesSollicitudDTO;
import es.tsystems.tta.model.dto.ext.ResultatDTO;
import es.tsystems.tta.model.dto.ext.RetornAltaSollicitudDTO;
import es.tsystems.tta.util.exceptions.TTAGeneralException;

import java.util.List;

import javax.sql.DataSource;

import net.opentrends.openframe.services.i18n.I18nService;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.StringUtils;

public class SollicitudsExternesBO {

	/**
	 * State values stored in ESTAT and returned to callers.
	 */
	private static final String PENDENT = "PENDENT";
	private static final String LLIURADA = "LLIURADA";
	private JdbcTemplate jdbcTemplate;
	private I18nService i18nService;

	public SollicitudsExternesBO(DataSource dataSource, I18nService i18nService) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
		this.i18nService = i18nService;
	}

	public DadesAltaSollicitudRetornDTO validaIDesaSollicitud(DadesSollicitudDTO dades) {
		DadesAltaSollicitudRetornDTO retorn = new DadesAltaSollicitudRetornDTO();
		// The type count runs only when NIF and name both have text; the type must be a
		// TIPUS_SOLLICITUD code in any language. A failure returns -4 with no id, and nothing is
		// written.
		if (!StringUtils.hasText(dades.getNif()) || !StringUtils.hasText(dades.getNom()) || this.jdbcTemplate.queryForObject(
				"SELECT COUNT(*) FROM TTATBVALORTME WHERE CODITAULA = ? AND CODI = ?", Integer.class, "TIPUS_SOLLICITUD", dades.getTipusSollicitud()) == 0) {
			retorn.setDadesError(error(-4, dades.getCodiIdiomaSollicitud()));
			return retorn;
		}
		// The id is taken from the sequence before the insert, so it can be returned without
		// reading the row back.
		Long id = this.jdbcTemplate.queryForObject("SELECT NEXT VALUE FOR SEQ_SOLLICITUD", Long.class);
		this.jdbcTemplate.update("INSERT INTO TTATBSOLLICITUD (IDSOLLICITUD, CODICLIENT, CODIIDIOMA, TIPUSSOLLICITUD, NIF, NOM, ESTAT, DATAALTA)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", id, dades.getCodiClient(), dades.getCodiIdiomaSollicitud(),
				dades.getTipusSollicitud(), dades.getNif(), dades.getNom(), PENDENT);
		retorn.setIdSollicitud(id.toString());
		retorn.setEstat(PENDENT);
		return retorn;
	}

	public RetornAltaSollicitudDTO altaAnnexosSollicitud(DadesSollicitudAnnexosDTO annexos) throws TTAGeneralException {
		// Both annex documents are required, and a missing one aborts before any update.
		if (annexos.getRebutSollicitud() == null || annexos.getResumSollicitud() == null) {
			throw new TTAGeneralException(-4, "error-4");
		}
		// Long.valueOf throws NumberFormatException on a non-numeric id; zero updated rows means
		// no request has that id, which is reported as -5.
		if (this.jdbcTemplate.update("UPDATE TTATBSOLLICITUD SET REBUTSOLLICITUD = ?, RESUMSOLLICITUD = ?, ESTAT = ? WHERE IDSOLLICITUD = ?",
				annexos.getRebutSollicitud(), annexos.getResumSollicitud(), LLIURADA, Long.valueOf(annexos.getIdSollicitud())) == 0) {
			throw new TTAGeneralException(-5, "error-5");
		}
		RetornAltaSollicitudDTO retorn = new RetornAltaSollicitudDTO();
		retorn.setIdSollicitud(annexos.getIdSollicitud());
		retorn.setEstat(LLIURADA);
		return retorn;
	}

	public String obtenirCodiClient(Long idSollicitud) {
		// queryForObject throws EmptyResultDataAccessException when no row has that id.
		return this.jdbcTemplate.queryForObject("SELECT CODICLIENT FROM TTATBSOLLICITUD WHERE IDSOLLICITUD = ?", String.class, idSollicitud);
	}

	public void esborrarSollicitud(Long idSollicitud) throws TTAGeneralException {
		// Deleting an id that is absent, for example in a second delete of the same request, gives
		// -5.
		if (this.jdbcTemplate.update("DELETE FROM TTATBSOLLICITUD WHERE IDSOLLICITUD = ?", idSollicitud) == 0) {
			throw new TTAGeneralException(-5, "error-5");
		}
	}

	/** Only a request of the calling client. */
	public DadesConsultaEstatSollicitudRetornDTO consultaEstat(Ttatbsollicitud sollicitud) {
		// IDSOLLICITUD, ESTAT and DATAALTA fill idSollicitud, estat and dataAlta by name; when no
		// row matches, the answer is -5 in the request's language.
		List<DadesConsultaEstatSollicitudRetornDTO> trobades = this.jdbcTemplate.query(
				"SELECT IDSOLLICITUD, ESTAT, DATAALTA FROM TTATBSOLLICITUD WHERE IDSOLLICITUD = ? AND CODICLIENT = ?",
				BeanPropertyRowMapper.newInstance(DadesConsultaEstatSollicitudRetornDTO.class), sollicitud.getIdSollicitud(), sollicitud.getCodiClient());
		if (trobades.isEmpty()) {
			DadesConsultaEstatSollicitudRetornDTO retorn = new DadesConsultaEstatSollicitudRetornDTO();
			retorn.setDadesError(error(-5, sollicitud.getCodiIdioma()));
			return retorn;
		}
		return trobades.get(0);
	}

	public DadesConsultaLliuramentRetornDTO consultaDadesLliurament(DadesConsultaDTO consulta, DadesSollicitantDTO sollicitant) {
		// The row must also be LLIURADA and carry the applicant's NIF, so a pending request or a
		// wrong NIF gives the same -5 as an unknown id.
		List<DadesConsultaLliuramentRetornDTO> trobades = this.jdbcTemplate.query(
				"SELECT IDSOLLICITUD, REBUTSOLLICITUD, RESUMSOLLICITUD FROM TTATBSOLLICITUD WHERE IDSOLLICITUD = ? AND NIF = ? AND ESTAT = ?",
				BeanPropertyRowMapper.newInstance(DadesConsultaLliuramentRetornDTO.class), Long.valueOf(consulta.getIdSollicitud()),
				sollicitant.getNif(), LLIURADA);
		if (trobades.isEmpty()) {
			DadesConsultaLliuramentRetornDTO retorn = new DadesConsultaLliuramentRetornDTO();
			retorn.setDadesError(error(-5, consulta.getIdiomaConsulta()));
			return retorn;
		}
		return trobades.get(0);
	}

	/**
	 * The message key is "error" followed by the signed code, so -5 gives "error-5".
	 */
	private ResultatDTO error(int codiRetorn, String idioma) {
		ResultatDTO error = new ResultatDTO();
		error.setCodiRetorn(codiRetorn);
		error.setMsgError(this.i18nService.getMessage("error" + codiRetorn, idioma));
		return error;
	}
}
