-- The tables of the OLS dump that OLSDumpQuerier reads.
DROP TABLE IF EXISTS term_relationship, term_synonym, term, ontology;
CREATE TABLE ontology (
    ontology_id INT PRIMARY KEY,
    shortName VARCHAR(64) NOT NULL
);
CREATE TABLE term (
    term_pk INT PRIMARY KEY,
    ontology_id INT NOT NULL REFERENCES ontology (ontology_id),
    identifier VARCHAR(255) NOT NULL,
    term_name TEXT,
    definition TEXT,
    INDEX (identifier)
);
CREATE TABLE term_synonym (
    term_pk INT NOT NULL REFERENCES term (term_pk),
    synonym_value TEXT NOT NULL
);
CREATE TABLE term_relationship (
    subject_term_pk INT NOT NULL REFERENCES term (term_pk),
    object_term_pk INT NOT NULL REFERENCES term (term_pk)
);
