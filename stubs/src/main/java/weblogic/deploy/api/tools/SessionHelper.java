/*
 * Stand-in for the application server's deployment API (weblogic.deploy.api.tools.SessionHelper):
 * the deployment manager of the admin server of this machine's domain (see Domain): targets are
 * the domain's servers; applications (ear, war) and libraries (jar) are the deployments of its
 * configuration; deploy and undeploy change the configuration.
 */
package weblogic.deploy.api.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.shared.ActionType;
import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.DConfigBeanVersionType;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.exceptions.TargetException;
import javax.enterprise.deploy.spi.status.ClientConfiguration;
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;

import org.w3c.dom.Element;

import weblogic.deploy.api.spi.DeploymentOptions;
import weblogic.deploy.api.spi.WebLogicDeploymentManager;

public class SessionHelper {

    /**
     * The protocol argument is ignored; the real SessionHelper uses it to connect to the admin
     * server.
     */
    public static WebLogicDeploymentManager getDeploymentManager(String protocol, String host, String port, String user,
                                                                 String password) throws DeploymentManagerCreationException {
        try {
            return new Manager(Domain.open(host, Integer.parseInt(port), user, password));
        } catch (IOException e) {
            throw new DeploymentManagerCreationException(e.getMessage());
        } catch (SecurityException e) {
            throw new DeploymentManagerCreationException(e.getMessage());
        } catch (NumberFormatException e) {
            throw new DeploymentManagerCreationException("No port " + port);
        }
    }

    private static final class ServerTarget implements Target {

        private final String name;

        ServerTarget(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return "server " + name;
        }
    }

    private static final class Module implements TargetModuleID {

        private final Target target;

        private final String moduleId;

        Module(Target target, String moduleId) {
            this.target = target;
            this.moduleId = moduleId;
        }

        public Target getTarget() {
            return target;
        }

        public String getModuleID() {
            return moduleId;
        }

        public String getWebURL() {
            return null;
        }

        public TargetModuleID getParentTargetModuleID() {
            return null;
        }

        public TargetModuleID[] getChildTargetModuleID() {
            return new TargetModuleID[0];
        }

        public String toString() {
            return moduleId + " on " + target.getName();
        }
    }

    /** The outcome of a command, finished when it is made. */
    private static final class Progress implements ProgressObject, DeploymentStatus {

        private final CommandType command;

        private final StateType state;

        private final String message;

        private final TargetModuleID[] modules;

        Progress(CommandType command, StateType state, String message, TargetModuleID[] modules) {
            this.command = command;
            this.state = state;
            this.message = message;
            this.modules = modules;
        }

        public DeploymentStatus getDeploymentStatus() {
            return this;
        }

        public TargetModuleID[] getResultTargetModuleIDs() {
            return modules;
        }

        public ClientConfiguration getClientConfiguration(TargetModuleID id) {
            return null;
        }

        public boolean isCancelSupported() {
            return false;
        }

        public void cancel() {
            throw new UnsupportedOperationException("The command has finished");
        }

        public boolean isStopSupported() {
            return false;
        }

        public void stop() {
            throw new UnsupportedOperationException("The command has finished");
        }

        /**
         * Listeners are dropped and never notified, because every Progress is finished when it is
         * made; a JSR-88 ProgressObject reports state changes to its listeners, so a caller that
         * only waits for such an event here waits forever.
         */
        public void addProgressListener(ProgressListener listener) {
        }

        public void removeProgressListener(ProgressListener listener) {
        }

        public StateType getState() {
            return state;
        }

        public CommandType getCommand() {
            return command;
        }

        public ActionType getAction() {
            return ActionType.EXECUTE;
        }

        public String getMessage() {
            return message;
        }

        public boolean isCompleted() {
            return state == StateType.COMPLETED;
        }

        public boolean isFailed() {
            return state == StateType.FAILED;
        }

        public boolean isRunning() {
            return state == StateType.RUNNING;
        }
    }

    private static final class Manager implements WebLogicDeploymentManager {

        private final Domain domain;

        Manager(Domain domain) {
            this.domain = domain;
        }

        public Target[] getTargets() {
            List<Target> targets = new ArrayList<Target>();
            for (String name : domain.getServerNames()) {
                targets.add(new ServerTarget(name));
            }
            return targets.toArray(new Target[targets.size()]);
        }

        private static String kind(ModuleType type) {
            // ModuleType.EJB selects the libraries here, while in JSR-88 it names EJB modules.
            return type == ModuleType.EJB ? Domain.LIBRARY : Domain.APP_DEPLOYMENT;
        }

        public TargetModuleID[] getAvailableModules(ModuleType type, Target[] targets) throws TargetException {
            List<TargetModuleID> modules = new ArrayList<TargetModuleID>();
            for (Element deployment : domain.getDeployments(kind(type))) {
                String moduleType = Domain.text(deployment, "module-type");
                if (type != ModuleType.EJB && moduleType != null && !moduleType.equalsIgnoreCase(type.toString())) {
                    continue;
                }
                List<String> deployedTo = Arrays.asList(String.valueOf(Domain.text(deployment, "target")).split("\\s*,\\s*"));
                for (Target target : targets) {
                    if (target != null && deployedTo.contains(target.getName())) {
                        modules.add(new Module(target, Domain.text(deployment, "name")));
                    }
                }
            }
            return modules.toArray(new TargetModuleID[modules.size()]);
        }

        /**
         * Every listed module counts as running and none as stopped, because start and stop here
         * change nothing; a real manager tracks each module's state.
         */
        public TargetModuleID[] getRunningModules(ModuleType type, Target[] targets) throws TargetException {
            return getAvailableModules(type, targets);
        }

        public TargetModuleID[] getNonRunningModules(ModuleType type, Target[] targets) {
            return new TargetModuleID[0];
        }

        /**
         * The plan and the stage mode are ignored, and the archive is recorded by its path rather
         * than copied; a real WebLogic deploy applies the plan and, in stage mode, copies the
         * archive to the servers.
         */
        public ProgressObject deploy(Target[] targets, File archive, File plan, DeploymentOptions options) throws TargetException {
            StringBuilder names = new StringBuilder();
            for (Target target : targets) {
                if (target == null || !domain.getServerNames().contains(target.getName())) {
                    throw new TargetException("No server " + (target == null ? null : target.getName()) + " in the domain");
                }
                names.append(names.length() == 0 ? "" : ",").append(target.getName());
            }
            if (!archive.exists()) {
                return new Progress(CommandType.DISTRIBUTE, StateType.FAILED, "No file " + archive, new TargetModuleID[0]);
            }
            String name = options.getName();
            if (options.isLibrary()) {
                name += (options.getLibSpecVersion() == null ? "" : "#" + options.getLibSpecVersion())
                    + (options.getLibImplVersion() == null ? "" : "@" + options.getLibImplVersion());
            }
            String fileName = archive.getName().toLowerCase(Locale.ENGLISH);
            String moduleType = fileName.endsWith(".war") ? "war" : fileName.endsWith(".jar") ? "jar" : "ear";
            String kind = options.isLibrary() ? Domain.LIBRARY : Domain.APP_DEPLOYMENT;
            Element existing = domain.findDeployment(kind, name);
            if (existing != null) {
                domain.removeDeployment(existing);
            }
            domain.addDeployment(kind, name, names.toString(), moduleType, archive.getAbsolutePath());
            try {
                domain.save();
            } catch (IOException e) {
                return new Progress(CommandType.DISTRIBUTE, StateType.FAILED, e.getMessage(), new TargetModuleID[0]);
            }
            List<TargetModuleID> modules = new ArrayList<TargetModuleID>();
            for (Target target : targets) {
                modules.add(new Module(target, name));
            }
            return new Progress(CommandType.DISTRIBUTE, StateType.COMPLETED, "Deployed " + name,
                modules.toArray(new TargetModuleID[modules.size()]));
        }

        /**
         * Removes each named deployment of either kind from the whole domain, whatever the
         * module's target; JSR-88 undeploy acts on each TargetModuleID's own target.
         */
        public ProgressObject undeploy(TargetModuleID[] modules) {
            for (TargetModuleID module : modules) {
                for (String kind : new String[] { Domain.APP_DEPLOYMENT, Domain.LIBRARY }) {
                    Element deployment = domain.findDeployment(kind, module.getModuleID());
                    if (deployment != null) {
                        domain.removeDeployment(deployment);
                    }
                }
            }
            try {
                domain.save();
            } catch (IOException e) {
                return new Progress(CommandType.UNDEPLOY, StateType.FAILED, e.getMessage(), modules);
            }
            return new Progress(CommandType.UNDEPLOY, StateType.COMPLETED, "Undeployed", modules);
        }

        public void release() {
        }

        public DeploymentConfiguration createConfiguration(DeployableObject object) {
            throw new UnsupportedOperationException("Deployment plans are not made here");
        }

        /**
         * The distribute methods are not offered here; the real manager supports them, as JSR-88
         * requires.
         */
        public ProgressObject distribute(Target[] targets, File archive, File plan) {
            throw new UnsupportedOperationException("Use deploy with its options");
        }

        public ProgressObject distribute(Target[] targets, InputStream archive, InputStream plan) {
            throw new UnsupportedOperationException("Use deploy with its options");
        }

        public ProgressObject distribute(Target[] targets, ModuleType type, InputStream archive, InputStream plan) {
            throw new UnsupportedOperationException("Use deploy with its options");
        }

        /**
         * Nothing is started or stopped: start and stop only return a completed status at once for
         * the given modules.
         */
        public ProgressObject start(TargetModuleID[] modules) {
            return new Progress(CommandType.START, StateType.COMPLETED, "Started", modules);
        }

        public ProgressObject stop(TargetModuleID[] modules) {
            return new Progress(CommandType.STOP, StateType.COMPLETED, "Stopped", modules);
        }

        public boolean isRedeploySupported() {
            return false;
        }

        public ProgressObject redeploy(TargetModuleID[] modules, File archive, File plan) {
            throw new UnsupportedOperationException("Redeploy is not supported");
        }

        public ProgressObject redeploy(TargetModuleID[] modules, InputStream archive, InputStream plan) {
            throw new UnsupportedOperationException("Redeploy is not supported");
        }

        public Locale getDefaultLocale() {
            return Locale.getDefault();
        }

        public Locale getCurrentLocale() {
            return Locale.getDefault();
        }

        public void setLocale(Locale locale) {
        }

        public Locale[] getSupportedLocales() {
            return new Locale[] { Locale.getDefault() };
        }

        public boolean isLocaleSupported(Locale locale) {
            return Locale.getDefault().equals(locale);
        }

        public DConfigBeanVersionType getDConfigBeanVersion() {
            return DConfigBeanVersionType.V5;
        }

        public boolean isDConfigBeanVersionSupported(DConfigBeanVersionType version) {
            return version == DConfigBeanVersionType.V5;
        }

        public void setDConfigBeanVersion(DConfigBeanVersionType version) {
        }
    }
}
