/*
 * Resolves annotation URIs to their current registry URLs through one shared local MIRIAM
 * provider. Loading the class points the export system property at a default XML path.
 */
package net.renbeno.jummp.indexing.solrindexer.miriam

import groovy.transform.CompileStatic

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import uk.ac.ebi.miriam.db.MiriamLocalProvider

/**
 * A wrapper of the MiriamLocalProvider to update
 * any deprecated URLs.
 *
 */
@CompileStatic
class MiriamRegistryService {
    static final String DEFAULT_EXPORT_PATH = 'src/test/resources/miriam.xml'
    static final String EXPORT_PROPERTY = 'miriam.xml.export'
    static final Logger logger = LoggerFactory.getLogger(MiriamRegistryService)
    /**
     * Log levels are read once at class load, so later level changes do not alter which messages
     * are built.
     */
    static final boolean IS_DEBUG_ENABLED = logger.isDebugEnabled()
    static final boolean IS_INFO_ENABLED = logger.isInfoEnabled()
    static final MiriamLocalProvider miriamLocalProvider = new MiriamLocalProvider()

    static {
        // Runs once when the class loads, replacing any export path already set for the JVM.
        updateMiriamExportPath(DEFAULT_EXPORT_PATH)
    }

    /**
     * Checks if a URI has been deprecated, and returns
     * the updated URL.
     *
     * @param uri The URI to check.
     * @return the registry-provided location of the URI.
     */
    static String updateURI(String uri) {
        // Null, empty or whitespace-only input is returned unchanged without consulting the
        // registry.
        if (!uri?.trim()) {
            return uri
        }
        if (IS_DEBUG_ENABLED) {
            logger.debug("Checking if ${uri} has been deprecated in the Registry")
        }
        // The URI is first mapped to its official URN, which is then converted to a URL.
        String officialURN = miriamLocalProvider.getMiriamURI(uri)
        String officialURL = miriamLocalProvider.convertURN(officialURN)
        if (IS_DEBUG_ENABLED) {
            logger.debug("The official URL for ${uri} is ${officialURL}")
        }
        return officialURL
    }

    /*
     * Sets the {@code EXPORT_PROPERTY} to the specified path to a Registry export XML file,
     * or to the default path when none is given.
     */
    static void updateMiriamExportPath(final String path = DEFAULT_EXPORT_PATH) {
        // The previous value is read only to log its absence, and it is overwritten below in every
        // case.
        String exportPath = System.getProperty(EXPORT_PROPERTY)
        if (!exportPath && IS_DEBUG_ENABLED) {
            logger.debug('MIRIAM Registry export is not defined.')
        }
        System.setProperty EXPORT_PROPERTY, path
        if (IS_INFO_ENABLED) {
            logger.info "Using Registry export located at $path"
        }
    }
}
