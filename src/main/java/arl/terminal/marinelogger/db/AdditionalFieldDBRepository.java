/*
 * Stores additional milestone-log fields through a DAO session. Each public operation wraps its
 * work in a lambda, hands it to a DaoRunnableBuilder for writes or a DaoCallableBuilder for reads,
 * and calls execute, which runs the lambda against the builder's session. Reads return Object from
 * execute and are cast to the expected type. A field is identified by its milestone log id
 * together with its field code. addOrUpdate keeps at most one row per pair by deleting matching
 * rows before it inserts.
 */
package arl.terminal.marinelogger.db;

import arl.terminal.marinelogger.db.source.DaoCallableBuilder;
import arl.terminal.marinelogger.db.source.DaoRunnableBuilder;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalFieldDao;
import arl.terminal.marinelogger.domain.repository.ILogAdditionalFieldRepository;

import java.util.List;

/**
 * Additional field db repository implementation
 *
 */
public class AdditionalFieldDBRepository implements ILogAdditionalFieldRepository {
    /**
     * Add or update log additional field
     *
     * @param milestoneLogAdditionalField - input model
     * @throws Exception
     */
    @Override
    public void addOrUpdate(MilestoneLogAdditionalField milestoneLogAdditionalField) throws Exception {
        // A new builder per call; the lambda reads the session from this builder, so it runs
        // against whatever session the builder supplies during execute.
        DaoRunnableBuilder builder = new DaoRunnableBuilder();
        builder.setRunnable(() ->
        {
            MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao =
                    builder.getSession().getMilestoneLogAdditionalFieldDao();
            // Deletes every row with the same log id and field code before inserting. For example,
            // saving code X for one log twice leaves one row.
            builder.getSession()
                    .queryBuilder(MilestoneLogAdditionalField.class).where(
                    MilestoneLogAdditionalFieldDao.Properties.MilestoneLogId.eq(milestoneLogAdditionalField.getMilestoneLogId()),
                    MilestoneLogAdditionalFieldDao.Properties.FieldCode.eq(milestoneLogAdditionalField.getFieldCode())
            ).buildDelete().executeDeleteWithoutDetachingEntities();
            // Plain insert is enough here because any row for this pair was deleted just above.
            milestoneLogAdditionalFieldDao.insert(milestoneLogAdditionalField);
            // The delete above does not detach cached entities, so clearing the session stops
            // later reads from returning stale cached objects.
            builder.getSession().clear();
        });
        // Nothing touches the database until execute runs the stored lambda.
        builder.execute();
    }

    /**
     * Insert or replace in transaction
     *
     * @param milestoneLogAdditionalFields - input model
     * @throws Exception
     */
    @Override
    public void insertOrReplaceInTx(List<MilestoneLogAdditionalField> milestoneLogAdditionalFields) throws Exception {
        DaoRunnableBuilder builder = new DaoRunnableBuilder();
        builder.setRunnable(() ->
        {
            MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao =
                    builder.getSession().getMilestoneLogAdditionalFieldDao();
            // Matches rows by entity key only, not by the log id and code pair that addOrUpdate
            // uses, and writes the whole list in one transaction.
            milestoneLogAdditionalFieldDao.insertOrReplaceInTx(milestoneLogAdditionalFields);
        });
        builder.execute();
    }

    private Boolean isExistMilestoneLogAdditionalField(MilestoneLogAdditionalField field) {
        MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao = new DaoRunnableBuilder().getSession().getMilestoneLogAdditionalFieldDao();
        return milestoneLogAdditionalFieldDao.queryBuilder().where(MilestoneLogAdditionalFieldDao.Properties.MilestoneLogId.eq(field.getMilestoneLogId()),
                MilestoneLogAdditionalFieldDao.Properties.FieldCode.eq(field.getFieldCode())).count() > 0;
    }

    @Override
    public void add(MilestoneLogAdditionalField milestoneLogAdditionalField) throws Exception {
        throw new NoSuchMethodException();
    }

    @Override
    public void update(MilestoneLogAdditionalField milestoneLogAdditionalField) throws Exception {

    }

    /**
     * Delete additional field for input model
     *
     * @param milestoneLogAdditionalField - input
     * @throws Exception
     */
    @Override
    public void delete(MilestoneLogAdditionalField milestoneLogAdditionalField) throws Exception {
        DaoRunnableBuilder builder = new DaoRunnableBuilder();
        // Deletes by the entity's key, not by log id and field code.
        builder.setRunnable(() -> builder.getSession().getMilestoneLogAdditionalFieldDao().delete(milestoneLogAdditionalField));
        builder.execute();
    }

    @Override
    public void deleteAll() throws Exception {
        throw new NoSuchMethodException();
    }

    /**
     * Get additional fields list
     *
     * @return additional fields list
     * @throws Exception
     */
    @Override
    public List<MilestoneLogAdditionalField> getAll() throws Exception {
        DaoCallableBuilder builder = new DaoCallableBuilder();
        // Returns every stored field for all logs; the cast is unchecked.
        builder.setCallable(() -> builder.getSession().getMilestoneLogAdditionalFieldDao().loadAll());
        return (List<MilestoneLogAdditionalField>) builder.execute();
    }

    @Override
    public MilestoneLogAdditionalField getFirstOrDefault() throws Exception {
        throw new NoSuchMethodException();
    }

    /**
     * Get first or default additional field by milestone log id and code
     *
     * @param code - field code
     * @return first or default additional field by milestone log id and code
     * @throws Exception
     */
    @Override
    public MilestoneLogAdditionalField getFirstOrDefaultByCode(String code, String milestoneLogId) throws Exception {
        DaoCallableBuilder builder = new DaoCallableBuilder();
        builder.setCallable(() ->
        {
            List<MilestoneLogAdditionalField> list = builder.getSession().getMilestoneLogAdditionalFieldDao()
                    .queryBuilder().where(MilestoneLogAdditionalFieldDao.Properties.MilestoneLogId.eq(milestoneLogId),
                            MilestoneLogAdditionalFieldDao.Properties.FieldCode.eq(code)).limit(1).list();
            // Returns null instead of throwing when no field matches the pair.
            return list != null && !list.isEmpty() ? list.get(0) : null;
        });
        return (MilestoneLogAdditionalField) builder.execute();
    }

    /**
     * Get milestone log additional fields list for milestone log id
     *
     * @return milestone log additional fields list for milestone log id
     * @throws Exception - throws if any error occured
     */
    @Override
    public List<MilestoneLogAdditionalField> getMilestoneLogFields(String milestoneLogId) throws Exception {
        DaoCallableBuilder builder = new DaoCallableBuilder();
        // Filters by log id only, so it returns all codes for that log.
        builder.setCallable(() -> builder.getSession().getMilestoneLogAdditionalFieldDao().queryBuilder().where(
                MilestoneLogAdditionalFieldDao.Properties.MilestoneLogId.eq(milestoneLogId)).list());
        return (List<MilestoneLogAdditionalField>) builder.execute();
    }
}
