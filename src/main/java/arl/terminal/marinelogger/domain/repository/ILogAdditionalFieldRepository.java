/*
 * Contract for storing and reading the extra coded values attached to milestone logs. Every method
 * declares Exception, so callers must handle or pass on a checked exception.
 */
package arl.terminal.marinelogger.domain.repository;

import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;

import java.util.List;

/**
 * Milestone log additional field repository
 */
public interface ILogAdditionalFieldRepository {

    /**
     * As the tested database implementation shows, a second call for the same log and field code
     * replaces the value instead of adding a row.
     */
    void addOrUpdate(MilestoneLogAdditionalField milestoneLogAdditionalField) throws Exception;

    void insertOrReplaceInTx(List<MilestoneLogAdditionalField> milestoneLogAdditionalFields) throws Exception;

    void add(MilestoneLogAdditionalField milestoneLogAdditionalField) throws Exception;

    void update(MilestoneLogAdditionalField milestoneLogAdditionalField) throws Exception;

    void delete(MilestoneLogAdditionalField milestoneLogAdditionalField) throws Exception;

    void deleteAll() throws Exception;

    List<MilestoneLogAdditionalField> getAll() throws Exception;

    MilestoneLogAdditionalField getFirstOrDefault() throws Exception;

    /**
     * Finds a field by its code within one log; the tested implementation returns null when none
     * matches.
     */
    MilestoneLogAdditionalField getFirstOrDefaultByCode(String code, String milestoneLogId) throws Exception;

    /**
     * Returns the fields whose milestoneLogId equals the given id.
     */
    List<MilestoneLogAdditionalField> getMilestoneLogFields(String milestoneLogId) throws Exception;
}
