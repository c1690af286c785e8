/*
 * Holds one set of the eight DAOs bound to a single database and identity scope. The constructor
 * copies each shared DaoConfig from the map DaoMaster built, gives the copy an identity scope of
 * the requested type, builds the matching DAO on that copy and registers it under its entity class
 * so the base session's generic entity methods can find it. The configs stay as fields so clear()
 * can empty every cache, and the getters return the DAOs created once here.
 */
package no.evralia.cardboard.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configurations; each carries this session's identity scope,
     * the entity cache that clear() empties.
     */
    private final DaoConfig dBChargingDaoConfig;
    private final DaoConfig dBInputFieldDefinitionDaoConfig;
    private final DaoConfig dBParkingDaoConfig;
    private final DaoConfig dBPaymentMethodDaoConfig;
    private final DaoConfig dBPaymentOptionDaoConfig;
    private final DaoConfig dBPermitShopDaoConfig;
    private final DaoConfig dBServiceMessageDaoConfig;
    private final DaoConfig dBVehicleDaoConfig;

    private final DBChargingDao dBChargingDao;
    private final DBInputFieldDefinitionDao dBInputFieldDefinitionDao;
    private final DBParkingDao dBParkingDao;
    private final DBPaymentMethodDao dBPaymentMethodDao;
    private final DBPaymentOptionDao dBPaymentOptionDao;
    private final DBPermitShopDao dBPermitShopDao;
    private final DBServiceMessageDao dBServiceMessageDao;
    private final DBVehicleDao dBVehicleDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope off the shared config in DaoMaster's map, so two
        // sessions never share cached entities; if the DAO class was not registered, get returns
        // null and the clone call throws.
        dBChargingDaoConfig = daoConfigMap.get(DBChargingDao.class).clone();
        // With IdentityScopeType.None no cache is set up; with Session, loaded entities are kept
        // per key for as long as this session lives.
        dBChargingDaoConfig.initIdentityScope(type);

        dBInputFieldDefinitionDaoConfig = daoConfigMap.get(DBInputFieldDefinitionDao.class).clone();
        dBInputFieldDefinitionDaoConfig.initIdentityScope(type);

        dBParkingDaoConfig = daoConfigMap.get(DBParkingDao.class).clone();
        dBParkingDaoConfig.initIdentityScope(type);

        dBPaymentMethodDaoConfig = daoConfigMap.get(DBPaymentMethodDao.class).clone();
        dBPaymentMethodDaoConfig.initIdentityScope(type);

        dBPaymentOptionDaoConfig = daoConfigMap.get(DBPaymentOptionDao.class).clone();
        dBPaymentOptionDaoConfig.initIdentityScope(type);

        dBPermitShopDaoConfig = daoConfigMap.get(DBPermitShopDao.class).clone();
        dBPermitShopDaoConfig.initIdentityScope(type);

        dBServiceMessageDaoConfig = daoConfigMap.get(DBServiceMessageDao.class).clone();
        dBServiceMessageDaoConfig.initIdentityScope(type);

        dBVehicleDaoConfig = daoConfigMap.get(DBVehicleDao.class).clone();
        dBVehicleDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO takes
        // its scope from the config it receives; passing this lets the DAO reach back to the
        // session.
        dBChargingDao = new DBChargingDao(dBChargingDaoConfig, this);
        dBInputFieldDefinitionDao = new DBInputFieldDefinitionDao(dBInputFieldDefinitionDaoConfig, this);
        dBParkingDao = new DBParkingDao(dBParkingDaoConfig, this);
        dBPaymentMethodDao = new DBPaymentMethodDao(dBPaymentMethodDaoConfig, this);
        dBPaymentOptionDao = new DBPaymentOptionDao(dBPaymentOptionDaoConfig, this);
        dBPermitShopDao = new DBPermitShopDao(dBPermitShopDaoConfig, this);
        dBServiceMessageDao = new DBServiceMessageDao(dBServiceMessageDaoConfig, this);
        dBVehicleDao = new DBVehicleDao(dBVehicleDaoConfig, this);

        // Maps each entity class to its DAO so that base-session calls such as insert or load on
        // an entity object reach the right DAO.
        registerDao(DBCharging.class, dBChargingDao);
        registerDao(DBInputFieldDefinition.class, dBInputFieldDefinitionDao);
        registerDao(DBParking.class, dBParkingDao);
        registerDao(DBPaymentMethod.class, dBPaymentMethodDao);
        registerDao(DBPaymentOption.class, dBPaymentOptionDao);
        registerDao(DBPermitShop.class, dBPermitShopDao);
        registerDao(DBServiceMessage.class, dBServiceMessageDao);
        registerDao(DBVehicle.class, dBVehicleDao);
    }
    
    /**
     * Discards cached entity objects in every scope; table rows are untouched, so later loads read
     * them again from the database.
     */
    public void clear() {
        dBChargingDaoConfig.clearIdentityScope();
        dBInputFieldDefinitionDaoConfig.clearIdentityScope();
        dBParkingDaoConfig.clearIdentityScope();
        dBPaymentMethodDaoConfig.clearIdentityScope();
        dBPaymentOptionDaoConfig.clearIdentityScope();
        dBPermitShopDaoConfig.clearIdentityScope();
        dBServiceMessageDaoConfig.clearIdentityScope();
        dBVehicleDaoConfig.clearIdentityScope();
    }

    public DBChargingDao getDBChargingDao() {
        return dBChargingDao;
    }

    public DBInputFieldDefinitionDao getDBInputFieldDefinitionDao() {
        return dBInputFieldDefinitionDao;
    }

    public DBParkingDao getDBParkingDao() {
        return dBParkingDao;
    }

    public DBPaymentMethodDao getDBPaymentMethodDao() {
        return dBPaymentMethodDao;
    }

    public DBPaymentOptionDao getDBPaymentOptionDao() {
        return dBPaymentOptionDao;
    }

    public DBPermitShopDao getDBPermitShopDao() {
        return dBPermitShopDao;
    }

    public DBServiceMessageDao getDBServiceMessageDao() {
        return dBServiceMessageDao;
    }

    public DBVehicleDao getDBVehicleDao() {
        return dBVehicleDao;
    }

}
