// Stand-in for the channel host's IAccountActionListener: only the members this project calls (the
// plug-in only passes it on to super.login).
package prj.chameleon.channelapi;

public interface IAccountActionListener {
}
