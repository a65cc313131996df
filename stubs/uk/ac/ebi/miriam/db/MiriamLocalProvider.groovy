/*
 * Stand-in for the MIRIAM Registry's local provider, which no registry serves. It answers from
 * the registry export XML named by the system property miriam.xml.export, read on each call, in
 * which every datatype lists the prefixes of its URIs: the official URN and URL and any
 * deprecated ones, e.g.
 *   <datatype id="MIR:00000022"><name>Gene Ontology</name>
 *     <uri type="URN">urn:miriam:obo.go:</uri><uri type="URL">http://identifiers.org/go/</uri>
 *     <uri type="URL" deprecated="true">http://www.geneontology.org/#</uri></datatype>
 * A URI belongs to the datatype with the longest prefix that it starts with, and what follows
 * that prefix is its identifier.
 */
package uk.ac.ebi.miriam.db

class MiriamLocalProvider {

    /**
     * @return the official URN for a URI in any of its datatype's forms, or null if unknown
     */
    String getMiriamURI(String uri) {
        def (datatype, id) = match(uri) { true }
        datatype ? official(datatype, 'URN') + id : null
    }

    /**
     * @return the official URL for a URN, or null if unknown
     */
    String convertURN(String urn) {
        def (datatype, id) = match(urn) { it.@type == 'URN' }
        datatype ? official(datatype, 'URL') + id : null
    }

    private static String official(datatype, String type) {
        datatype.uri.find { it.@type == type && it.@deprecated != 'true' }.text()
    }

    private static List match(String uri, Closure accepts) {
        def export = new XmlSlurper().parse(new File(System.getProperty('miriam.xml.export')))
        def best = export.datatype.uri.findAll { uri?.startsWith(it.text()) && accepts(it) }
                .max { it.text().length() }
        best ? [best.parent(), uri.substring(best.text().length())] : [null, null]
    }
}
