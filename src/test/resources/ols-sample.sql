-- A few GO terms, apoptotic process -> programmed cell death -> cell death, and a ChEBI term.
INSERT INTO ontology VALUES (1, 'GO'), (2, 'CHEBI');
INSERT INTO term VALUES
    (10, 1, 'GO:0006915', 'apoptotic process', 'A programmed cell death process which begins when a cell receives a signal.'),
    (11, 1, 'GO:0012501', 'programmed cell death', 'A cell death process that results from the activation of an internal program.'),
    (12, 1, 'GO:0008219', 'cell death', 'Any biological process that results in the permanent cessation of all vital functions of a cell.'),
    (20, 2, 'CHEBI:15377', 'water', 'An oxygen hydride.');
INSERT INTO term_synonym VALUES (10, 'apoptosis'), (10, 'type I programmed cell death'), (11, 'PCD'), (20, 'H2O');
INSERT INTO term_relationship VALUES (10, 11), (11, 12);
